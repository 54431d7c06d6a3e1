/*
 * Prefetch state for the single message announced by a new-mail push: it prefetches that message's
 * body by id. Every mode change and mode selection moves to the mail-list-in-folder state for the
 * given mailbox. New mail leads to the attachments state, the smart-reply state or completion,
 * depending on settings.
 */
package ru.pelraro.logic.prefetch;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchBodiesByMessageIds;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.push.NewMailPush;

public class PushMailBodyState extends PrefetcherState {

    private final NewMailPush newMailPush;
    /**
     * The provider passed in by the state that pushed this one; createPrefetch uses it, not the
     * instance built by the superclass constructor.
     */
    private final GlideParamsProvider paramsProvider;

    public PushMailBodyState(StateContainer container, CommonDataManager dataManager, GlideParamsProvider paramsProvider, MailboxContext mailboxContext, NewMailPush newMailPush) {
        super(container, dataManager, mailboxContext);
        this.newMailPush = newMailPush;
        this.paramsProvider = paramsProvider;
    }

    @Override
    OrdinaryPrefetch createPrefetch() {
        // A one-element list lets the push reuse the by-message-ids body prefetch.
        List<String> singletonList = Collections.singletonList(newMailPush.getMessageId());
        return new PrefetchBodiesByMessageIds(getDataManager().getApplicationContext(), getMailboxContext(), paramsProvider, singletonList);
    }

    @Override
    void onModeChanged(MailboxContext mailboxContext, StateContainer.Mode mode) {
        changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
    }

    @Override
    void onModeChangedWithId(MailboxContext mailboxContext, long id, StateContainer.Mode mode) {
        changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
    }

    @Override
    void onNewMail(MailboxContext mailboxContext) {
        // Attachment prefetch for the pushed message comes first when the setting and network
        // allow it; otherwise smart replies run if available, and with neither the mailbox is
        // completed.
        if (isAttachAllowed()) {
            changeState(new MailAttachmentsState(getStateContainer(), getDataManager(), mailboxContext, newMailPush.getMessageId()));
        } else if (SmartReplyState.isAvailable(getDataManager().getApplicationContext())) {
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
