package ru.pelraro.data.transport;

import android.content.Context;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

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
}
