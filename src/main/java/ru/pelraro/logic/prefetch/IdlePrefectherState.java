/*
 * Rests with no work of its own: createPrefetch gives null, and a folder selected, changed or
 * opened with an id moves the container to the folder-list state that fits the mailbox mode. New
 * mail leaves it where it is.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Nothing to prefetch: a folder opened or changed starts its list again, by threads or by mails.
 */
public class IdlePrefectherState extends PrefetcherState {

    public IdlePrefectherState(StateContainer container, CommonDataManager dataManager) {
        // The null third argument leaves this state without a mailbox context; each event brings
        // its own.
        super(container, dataManager, null);
    }

    private void openFolderList(MailboxContext mailboxContext, StateContainer.Mode mode) {
        // Any mode other than THREAD, not only MAIL, falls to the mail list, while the other
        // states keep themselves on an unknown mode.
        if (mode == StateContainer.Mode.THREAD) {
            changeState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        } else {
            changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        }
    }

    @Override
    OrdinaryPrefetch createPrefetch() {
        return null;
    }

    @Override
    void onModeChanged(MailboxContext mailboxContext, StateContainer.Mode mode) {
        openFolderList(mailboxContext, mode);
    }

    @Override
    void onModeChangedWithId(MailboxContext mailboxContext, long id, StateContainer.Mode mode) {
        openFolderList(mailboxContext, mode);
    }

    /**
     * New mail does not wake the idle state: it stays idle.
     */
    @Override
    void onNewMail(MailboxContext mailboxContext) {
    }

    @Override
    void onModeSelected(MailboxContext mailboxContext, StateContainer.Mode mode) {
        openFolderList(mailboxContext, mode);
    }
}
