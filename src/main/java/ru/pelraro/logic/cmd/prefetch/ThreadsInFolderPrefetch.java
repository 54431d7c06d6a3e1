/*
 * Counts the threads stored locally for the mailbox's current folder under the profile's login.
 * When that count comes back below 20 with no error, it appends a sync command that loads the
 * first 20 threads from offset 0. The decision is made in the command-execution hook, so the
 * follow-up load is queued only after the count command has run and its result has been read.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CountThreadsInFolderDbCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class ThreadsInFolderPrefetch extends OrdinaryPrefetch {

    public ThreadsInFolderPrefetch(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
        // The count command is queued at construction, so it is the first command this group adds.
        // Its params pair the folder id with the profile login.
        addCommand(new CountThreadsInFolderDbCmd(context, new AccountAndIDParams<>(mailboxContext.getFolderId(), mailboxContext.getProfile().getLogin())));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T res = super.onExecuteCommand(command, executorSelector);
        // Both checks are needed because every command of the group passes through this hook, and
        // only a CommonResponse can be read for a count.
        if (command instanceof CountThreadsInFolderDbCmd && res instanceof AsyncDbHandler.CommonResponse) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) res;
            // Fewer than a page of threads stored locally: load the first page
            if (response.getCount() < 20 && response.getException() == null) {
                // Offset 0 and limit 20 ask for the first page. For example, a count of 7 with no
                // exception queues this load, while a count of 20 or any exception queues nothing.
                LoadMailsParams params = new LoadMailsParams<>( getMailboxContext(), CommonDataManager.getInstance(getContext()),
                        Long.valueOf(getFolderId()), 0, 20 );
                addCommand(SyncCommandBuilder.from(getContext()).createSyncSmartCommand(params));
            }
        }
        // The result is returned unchanged whether or not a load was queued.
        return res;
    }
}
