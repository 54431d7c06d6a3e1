package ru.pelraro.data.transport;

import android.content.Context;

import java.util.Collection;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.GetSearchSuggestionsCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * How a mailbox talks to its server: each profile's transport type (HTTP or IMAP) makes one, and
 * it builds the commands whose form depends on the protocol.
 */
public interface Transport {

    /** Checks that the session of the mailbox is still alive on the server. */
    Command<?, ?> createPingCommand(Context context, MailboxContext mailboxContext);

    /** Asks the server for the folders of the mailbox (and their grants where the server has them). */
    Command<?, ?> createFoldersRequest(Context context, MailboxContext mailboxContext);

    /**
     * Asks the server for one page of search results: {@code limit} letters from {@code offset},
     * {@code loadedCount} being how many were already found.
     */
    Command<?, ?> createSearchCommand(Context context, MailboxContext mailboxContext, int offset, int limit,
                                      int loadedCount, int searchMode, MailboxSearch search);

    /**
     * Asks what changed in one folder since the folder's stored modification stamp: the page of
     * {@code params}, answered with a {@code RequestMailItemsResult} of the folder's items (the
     * HTTP server's batch smart status, with the folders' contents, grants and user grants).
     */
    Command<?, ?> createCheckNewCommand(Context context, LoadMailsParams<Long> params, RequestInitiator initiator);

    /**
     * The commands that send the local changes of the mailbox (marks, moves, pending actions) to
     * the server; the sync group runs them one after another in {@code executionContext}.
     */
    Collection<Command<?, ?>> createSyncCommands(Context context, MailboxContext mailboxContext,
                                                 ExecutorSelector executionContext);

    /**
     * Loads one attachment of the letter {@code msgId} (sent by {@code from}) into a local file;
     * {@code progressListener} (may be null) hears how many bytes arrived.
     */
    Command<?, ?> createLoadAttachCommand(Context context, MailboxContext mailboxContext, String from, String msgId,
                                          AttachInformation attach, ProgressListener<AttachRequest.ProgressData> progressListener);

    /** Looks up the search suggestions for the typed {@code query}. */
    GetSearchSuggestionsCmd createGetSearchSuggestionsCmd(Context context, MailboxContext mailboxContext, String query);
}
