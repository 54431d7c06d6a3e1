/*
 * Narrows the base cleaner's deletion to the pushes of one thread. The base class keeps the
 * context, login and updater, and this class only supplies the command list that picks pushes by
 * login and thread id.
 */
package ru.pelraro.util.push;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.GetPushDbCommandInThread;
import ru.pelraro.data.cmd.database.PushDbCommandBase;
import ru.pelraro.logic.cmd.DeleteRequestExecutor;

/**
 * Removes the pushes of one thread of the account.
 */
public class ThreadNotificationCleaner extends BaseNotificationCleaner {

    private final String mThreadId;

    public ThreadNotificationCleaner(Context context, NotificationUpdater updater, String login, String threadId) {
        super(context, updater, login);
        mThreadId = threadId;
    }

    @Override
    protected List<PushDbCommandBase<?, DeleteBuilder<NewMailPush, String>>> createDeleteCommands() {
        // The list holds exactly one command, which queries this login and thread id and has the
        // delete executor applied to what it selects.
        return Collections.singletonList(new GetPushDbCommandInThread<>(getContext(), new GetPushDbCommandInThread.Params(getLogin(), mThreadId),
                new DeleteRequestExecutor<NewMailPush, String>()));
    }
}
