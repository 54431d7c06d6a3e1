/*
 * Syncs one page of a thread's messages. The prefetch is a plain OrdinaryPrefetch holding a single
 * command from SyncCommandBuilder for the thread id. Mode events go back to the folder's thread or
 * mail list, and new mail completes with the event's context.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;

/**
 * Prefetches the mail list of one thread (its first page); the chain ends there.
 */
public class MailListInThreadState extends PrefetcherState {

    /**
     * The thread whose messages are synced; fixed for the life of the state.
     */
    private final String threadId;

    public MailListInThreadState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext, String threadId) {
        super(container, dataManager, mailboxContext);
        this.threadId = threadId;
    }

    private void openThreadOrMailList(MailboxContext mailboxContext, StateContainer.Mode mode) {
        // Modes other than THREAD and MAIL leave the state as it is.
        if (mode == StateContainer.Mode.THREAD) {
            changeState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        } else if (mode == StateContainer.Mode.MAIL) {
            changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        }
    }

    @Override
    OrdinaryPrefetch createPrefetch() {
        Context context = getDataManager().getApplicationContext();
        // A plain OrdinaryPrefetch is filled with the one command below, with no dedicated
        // prefetch class.
        OrdinaryPrefetch prefetch = new OrdinaryPrefetch(context, getMailboxContext());
        // The 0 and 20 are fixed, so the same bounds are requested whatever the thread's length.
        LoadMailsParams<String> params = new LoadMailsParams<>(getMailboxContext(), getDataManager(), threadId, 0, 20);
        prefetch.addCommand(SyncCommandBuilder.from(context).createSyncThreadMessagesCommand(params));
        return prefetch;
    }

    @Override
    void onModeChanged(MailboxContext mailboxContext, StateContainer.Mode mode) {
        openThreadOrMailList(mailboxContext, mode);
    }

    @Override
    void onModeChangedWithId(MailboxContext mailboxContext, long id, StateContainer.Mode mode) {
        openThreadOrMailList(mailboxContext, mode);
    }

    @Override
    void onNewMail(MailboxContext mailboxContext) {
        completeWith(mailboxContext);
    }

    @Override
    void onModeSelected(MailboxContext mailboxContext, StateContainer.Mode mode) {
        openThreadOrMailList(mailboxContext, mode);
    }
}
