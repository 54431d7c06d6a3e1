/*
 * A prefetcher state whose prefetch is a smart-reply command for its mailbox. When
 * StateContainer's run loop sees that prefetch end, it calls onNewMail here, which completes this
 * state for that mailbox context. A mode change or a mode selection instead replaces this state
 * with MailListInFolderState for the mailbox context that came with the event.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.TimeUtils;

/**
 * Prefetches the smart replies of the new mail; the last step of the push chain.
 */
public class SmartReplyState extends PrefetcherState {

    public SmartReplyState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext) {
        super(container, dataManager, mailboxContext);
    }

    /**
     * True only when the remote configuration turns smart replies on; the configuration is read
     * again on each call.
     */
    static boolean isAvailable(Context context) {
        return ConfigurationRepository.from(context).getConfiguration().isSmartRepliesEnabled();
    }

    @Override
    OrdinaryPrefetch createPrefetch() {
        return new PrefetchSmartReplyCmd(getDataManager().getApplicationContext(), getMailboxContext(), new TimeUtils.Time());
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
        // StateContainer.run calls this with the state's own mailbox context once the prefetch
        // ended without an exception.
        completeWith(mailboxContext);
    }

    @Override
    void onModeSelected(MailboxContext mailboxContext, StateContainer.Mode mode) {
        changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
    }
}
