/*
 * Maps each request of the transport to a new IMAP command. Every factory except the suggestions
 * one looks up the account's IMAP activation state provider through CommonDataManager and passes
 * it, with the context, to a freshly built command, so no command is shared between calls. The
 * transport holds no state of its own. Search suggestions go to the general
 * GetSearchSuggestionsCmd, built from the context, mailbox and query alone.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.transport.Transport;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * The transport of mailboxes reached over IMAP: every command runs against the account's IMAP
 * store, connected by the command group with the account's activation state.
 */
public class ImapTransport implements Transport {

    /**
     * Looked up anew on each call rather than kept in a field, so the transport holds no reference
     * to a context.
     */
    private static ImapActivationStateProvider activationState(Context context) {
        return CommonDataManager.from(context).getImapActivationStateProvider();
    }

    @Override
    public Command<?, ?> createPingCommand(Context context, MailboxContext mailboxContext) {
        return new ImapPingCommand(context, activationState(context), mailboxContext);
    }

    @Override
    public Command<?, ?> createFoldersRequest(Context context, MailboxContext mailboxContext) {
        return new ImapFoldersRequest(context, activationState(context), mailboxContext);
    }

    @Override
    public Command<?, ?> createSearchCommand(Context context, MailboxContext mailboxContext, int offset, int limit,
                                             int loadedCount, int searchMode, MailboxSearch search) {
        // loadedCount and searchMode are not passed on: the IMAP search pages by offset and limit
        // alone.
        return new ImapSearchCommand(context, activationState(context), mailboxContext, search, offset, limit);
    }

    /** The IMAP server has no manual refresh of its own: the initiator changes nothing. */
    @Override
    public Command<?, ?> createCheckNewCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
        return new ImapCheckNewCommand(context, activationState(context), params);
    }

    /**
     * IMAP keeps no pending actions or thread marks: the local read and flag marks are the only
     * changes it sends.
     */
    @Override
    public Collection<Command<?, ?>> createSyncCommands(Context context, MailboxContext mailboxContext,
                                                        ExecutorSelector executionContext) {
        // A one-element list: the whole sync is the single mark command group.
        return Collections.<Command<?, ?>>singletonList(
                new ImapMarkMailsCommandGroup(context, activationState(context), mailboxContext));
    }

    @Override
    public Command<?, ?> createLoadAttachCommand(Context context, MailboxContext mailboxContext, String from, String msgId,
                                                 AttachInformation attach, ProgressListener<AttachRequest.ProgressData> progressListener) {
        // Params take the attachment first, then the message id, then the sender, unlike this
        // method's parameter order.
        return new ImapLoadAttachCommand(context, activationState(context), mailboxContext,
                new AttachRequest.Params(attach, msgId, from), progressListener);
    }

    @Override
    public GetSearchSuggestionsCmd createGetSearchSuggestionsCmd(Context context, MailboxContext mailboxContext, String query) {
        // Built without an activation state provider, unlike every other command of this
        // transport.
        return new GetSearchSuggestionsCmd(context, mailboxContext, query);
    }
}
