package ru.pelraro.logic.cmd;

import java.util.Collection;
import java.util.Collections;

import ru.pelraro.data.cmd.server.RequestItemsResult;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;

/**
 * One page of search results: the letters found, the search they answer, and how many letters the
 * server found in all.
 */
public class SearchResult implements RequestItemsResult<MailMessage, MailboxSearch> {

    private final Collection<MailMessage> messages;
    private final MailboxSearch search;
    private final int totalCount;

    public SearchResult(Collection<MailMessage> messages, MailboxSearch search, int totalCount) {
        this.messages = messages;
        this.search = search;
        this.totalCount = totalCount;
    }

    @Override
    public Collection<MailMessage> getItems() {
        return messages;
    }

    @Override
    public Collection<MailboxSearch> getContainers() {
        return Collections.singletonList(search);
    }

    public int getTotalCount() {
        return totalCount;
    }
}
