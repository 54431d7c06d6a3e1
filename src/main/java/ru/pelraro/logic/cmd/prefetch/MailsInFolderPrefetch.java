package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

/**
 * The mail-list counterpart of ThreadsInFolderPrefetch: counts the messages stored for the current
 * folder and loads the first page from the network only when that count is low.
 */
public class MailsInFolderPrefetch extends OrdinaryPrefetch {

    public MailsInFolderPrefetch(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
        addCommand(new MessagesCountInFolderCommand(context, new AccountAndIDParams<>(mailboxContext.getFolderId(), mailboxContext.getProfile().getLogin())));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T res = super.onExecuteCommand(command, executorSelector);
        if (command instanceof MessagesCountInFolderCommand && res instanceof AsyncDbHandler.CommonResponse) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) res;
            // Fewer than a page of messages stored locally: load the first page
            if (response.getCount() < 20 && response.getException() == null) {
                LoadMailsParams params = new LoadMailsParams<>(getMailboxContext(), CommonDataManager.getInstance(getContext()),
                        Long.valueOf(getFolderId()), 0, 20);
                addCommand(SyncCommandBuilder.from(getContext()).buildMessagesCommand(params));
            }
        }
        return res;
    }
}
