/*
 * Prefetches the folder's list when the user asks for a sync. The prefetch class is chosen when
 * the state runs, from the mode the data manager gives for the mailbox: ThreadsInFolderPrefetch
 * for THREAD, MailsInFolderPrefetch otherwise. isReady always answers true, so no battery, network
 * or quality value in the environment holds it back.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import ru.pelraro.logic.cmd.prefetch.MailsInFolderPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.ThreadsInFolderPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * A sync the user asked for: the folder's list (threads or mails, as the mailbox shows it) is
 * prefetched whatever the battery or connection.
 */
public class ManualPrefetchState extends PrefetcherState {

    /**
     * The caller's context builds the prefetch here; the other states use the data manager's
     * application context.
     */
    private final Context context;

    public ManualPrefetchState(StateContainer container, CommonDataManager dataManager, Context context, MailboxContext mailboxContext) {
        super(container, dataManager, mailboxContext);
        this.context = context;
    }

    private void openThreadOrMailList(MailboxContext mailboxContext, StateContainer.Mode mode) {
        // Modes other than THREAD and MAIL keep this state.
        if (mode == StateContainer.Mode.THREAD) {
            changeState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        } else if (mode == StateContainer.Mode.MAIL) {
            changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
        }
    }

    @Override
    OrdinaryPrefetch createPrefetch() {
        // The mode is read again here rather than taken from an event, so a mode switched between
        // the request and the run is honoured.
        if (StateContainer.getMode(getDataManager(), getMailboxContext()) == StateContainer.Mode.THREAD) {
            return new ThreadsInFolderPrefetch(context, getMailboxContext());
        }
        return new MailsInFolderPrefetch(context, getMailboxContext());
    }

    @Override
    boolean isReady(PrefetcherEnvironment environment) {
        return true;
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
