/*
 * Prefetch state that loads bodies for a given list of message ids, using the superclass's Glide
 * parameters and the context passed in. Its readiness rule is looser than the base rule: it is
 * ready when mail-list attachment previews are enabled for the current folder, and otherwise needs
 * the usual HIGH battery plus good connection quality. Mode changes and mode selection go to the
 * mail-list-in-folder state, and new mail completes the mailbox.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchBodiesByMessageIds;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class SnippetsPrefetchState extends PrefetcherState {
    private final List<String> snippetIds;
    private final Context context;
    private final Configuration configuration;

    public SnippetsPrefetchState(StateContainer container, CommonDataManager dataManager, MailboxContext mailboxContext, Context context, List<String> messageIds) {
        super(container, dataManager, mailboxContext);
        this.context = context;
        // The configuration object is fetched once here and kept for the readiness check.
        this.configuration = ConfigurationRepository.from(context).getConfiguration();
        this.snippetIds = messageIds;
    }

    private boolean isMailboxPrefetchEnabled(final long folderId) {
        return configuration.getMailsListAttachPreviewsConfig().isEnabledFor(folderId);
    }

    @Override
    @Nullable
    OrdinaryPrefetch createPrefetch() {
        return new PrefetchBodiesByMessageIds(context, getMailboxContext(), glideParamsProvider, snippetIds);
    }

    @Override
    boolean isReady(PrefetcherEnvironment environment) {
        // The preview check comes first and short-circuits the rest. Example: a folder with
        // previews enabled is ready even on low battery and POOR quality; otherwise it needs HIGH
        // battery and GOOD or EXCELLENT quality.
        return isMailboxPrefetchEnabled(getMailboxContext().getFolderId())
                || (super.isReady(environment) && isGoodConnectionQuality(environment.getConnectionQuality()));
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
        // New mail ends this snippet prefetch for the mailbox without moving to another state.
        completeWith(mailboxContext);
    }

    @Override
    void onModeSelected(MailboxContext mailboxContext, StateContainer.Mode mode) {
        changeState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
    }

}
