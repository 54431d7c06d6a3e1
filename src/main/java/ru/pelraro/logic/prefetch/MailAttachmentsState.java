/*
 * Runs the attachment prefetch for one message. isReady joins the base class's device-state checks
 * with the attachment setting. On new mail the chain moves to SmartReplyState if it is available,
 * or completes. Any mode event drops back to the folder's mail list.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.MailAttachmentsPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Prefetches the attachments of one message (after its body came by push), then the smart
 * replies when they are available.
 */
public class MailAttachmentsState extends PrefetcherState {

    /**
     * The message whose attachments are fetched, kept so the prefetch can be built when the state
     * runs.
     */
    private final String messageId;

    public MailAttachmentsState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext, String messageId) {
        super(container, dataManager, mailboxContext);
        this.messageId = messageId;
    }

    @Override
    OrdinaryPrefetch createPrefetch() {
        // Built from the mailbox context the state was made with, not from the context of a later
        // event.
        return new MailAttachmentsPrefetch(getDataManager().getApplicationContext(), getMailboxContext(), messageId);
    }

    /** The attachment setting is read again when the state runs, since the network may have changed. */
    @Override
    boolean isReady(PrefetcherEnvironment environment) {
        // Both must hold: the base class's device-state checks and the attachment setting.
        return super.isReady(environment) && isAttachAllowed();
    }

    @Override
    void onModeChanged(MailboxContext mailboxContext, StateContainer.Mode mode) {
        // Every mode event goes to MailListInFolderState whatever the mode, even THREAD, while the
        // other states pick by mode.
        changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
    }

    @Override
    void onModeChangedWithId(MailboxContext mailboxContext, long id, StateContainer.Mode mode) {
        changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
    }

    @Override
    void onNewMail(MailboxContext mailboxContext) {
        // Smart replies follow only when available; otherwise the chain ends here with the event's
        // mailbox context.
        if (SmartReplyState.isAvailable(getDataManager().getApplicationContext())) {
            changeState(new SmartReplyState(getStateContainer(), getDataManager(), mailboxContext));
        } else {
            completeWith(mailboxContext);
        }
    }

    @Override
    void onModeSelected(MailboxContext mailboxContext, StateContainer.Mode mode) {
        changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
    }
}
