/*
 * Limits clearing to one folder of one login. The folder id fixed at construction and the login
 * held by the base class together form the params of a single folder query.
 */
package ru.pelraro.util.push;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.GetPushDbCommandInFolder;
import ru.pelraro.data.cmd.database.PushDbCommandBase;
import ru.pelraro.logic.cmd.DeleteRequestExecutor;

/**
 * Removes the pushes of one folder of the account.
 */
public class FolderNotificationCleaner extends BaseNotificationCleaner {

    private final long mFolderId;

    public FolderNotificationCleaner(Context context, NotificationUpdater updater, String login, long folderId) {
        super(context, updater, login);
        mFolderId = folderId;
    }

    @Override
    protected List<PushDbCommandBase<?, DeleteBuilder<NewMailPush, String>>> createDeleteCommands() {
        // A single command covers the folder, and pairing it with a DeleteRequestExecutor gives
        // the DeleteBuilder result type that createDeleteCommands must return.
        return Collections.singletonList(new GetPushDbCommandInFolder<>(getContext(), new GetPushDbCommandInFolder.Params(getLogin(), mFolderId),
                new DeleteRequestExecutor<NewMailPush, String>()));
    }
}
