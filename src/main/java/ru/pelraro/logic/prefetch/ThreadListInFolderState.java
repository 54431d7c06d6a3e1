/*
 * Prefetch state for a folder shown as threads, running a threads-in-folder prefetch. A THREAD
 * mode event re-enters this state for the new mailbox context, a MAIL event switches to the mail
 * list in the folder, and new mail moves to prefetching mails inside the folder's threads.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.ThreadsInFolderPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class ThreadListInFolderState extends PrefetcherState {

    public ThreadListInFolderState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext) {
        super(container, dataManager, mailboxContext);
    }

    /**
     * Modes other than THREAD and MAIL leave the current state unchanged; THREAD creates a fresh
     * instance for the given context instead of keeping this one.
     */
    private void openThreadOrMailList(MailboxContext mailboxContext, StateContainer.Mode mode) {
        if (mode == StateContainer.Mode.THREAD) {
            changeState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        } else if (mode == StateContainer.Mode.MAIL){
            changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        }
    }

    @Override
    OrdinaryPrefetch createPrefetch() {
        return new ThreadsInFolderPrefetch(getDataManager().getApplicationContext(), getMailboxContext());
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
        changeState(new MailListInThreadsInFolderState(getStateContainer(), getDataManager(), mailboxContext));
    }

    @Override
    void onModeSelected(MailboxContext mailboxContext, StateContainer.Mode mode) {
        openThreadOrMailList(mailboxContext, mode);
    }

}
