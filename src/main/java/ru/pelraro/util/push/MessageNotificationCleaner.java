/*
 * Limits clearing to chosen letters of one login, turning each message id into its own query
 * command paired with a delete executor.
 */
package ru.pelraro.util.push;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.GetPushDbCommandByMessageId;
import ru.pelraro.data.cmd.database.PushDbCommandBase;
import ru.pelraro.logic.cmd.DeleteRequestExecutor;

/**
 * Removes the pushes of the given letters of the account.
 */
public class MessageNotificationCleaner extends BaseNotificationCleaner {

    private final List<String> mMessageIds;

    public MessageNotificationCleaner(Context context, NotificationUpdater updater, String login, List<String> messageIds) {
        super(context, updater, login);
        mMessageIds = messageIds;
    }

    @Override
    protected List<PushDbCommandBase<?, DeleteBuilder<NewMailPush, String>>> createDeleteCommands() {
        List<PushDbCommandBase<?, DeleteBuilder<NewMailPush, String>>> commands = new ArrayList<>();
        // Builds one command per id, in list order. An empty list gives no commands, and a
        // duplicate id gives a second command for the same letter. A null list fails here with
        // NullPointerException rather than at construction.
        for (String messageId : mMessageIds) {
            commands.add(new GetPushDbCommandByMessageId<>(getContext(), new GetPushDbCommandByMessageId.Params(getLogin(), messageId),
                    new DeleteRequestExecutor<NewMailPush, String>()));
        }
        return commands;
    }
}
