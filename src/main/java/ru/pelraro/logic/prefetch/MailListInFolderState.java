/*
 * Holds the mail-list prefetch of a folder for the mailbox context it was made with. Mode events
 * move to the list state that fits the mode: THREAD goes to the thread list and MAIL to a fresh
 * MailListInFolderState. New mail completes with the event's context.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.MailsInFolderPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Prefetches the mail list of a folder (the mailbox without threads); the chain ends there.
 */
public class MailListInFolderState extends PrefetcherState {

    public MailListInFolderState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext) {
        super(container, dataManager, mailboxContext);
    }

    private void openThreadOrMailList(MailboxContext mailboxContext, StateContainer.Mode mode) {
        // A mode that is neither THREAD nor MAIL leaves the state unchanged, so such an event does
        // nothing.
        if (mode == StateContainer.Mode.THREAD) {
            changeState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        } else if (mode == StateContainer.Mode.MAIL) {
            // Even in MAIL mode a new instance replaces this one and takes the event's mailbox
            // context, whose folder id may differ.
            changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        }
    }

    @Override
    OrdinaryPrefetch createPrefetch() {
        return new MailsInFolderPrefetch(getDataManager().getApplicationContext(), getMailboxContext());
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
