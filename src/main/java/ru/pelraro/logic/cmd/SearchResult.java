package ru.pelraro.logic.cmd;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.server.RequestItemsResult;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;

/**
 * One page of letters that the server found for a search, with the search it answers and the
 * number of letters it found in all.
 */
public class SearchResult implements RequestItemsResult<MailMessage, MailboxSearch> {

    private final List<MailMessage> items;
    private final MailboxSearch search;
    private final int totalCount;

    public SearchResult(List<MailMessage> items, MailboxSearch search, int totalCount) {
        this.items = items;
        this.search = search;
        this.totalCount = totalCount;
    }

    @Override
    public List<MailMessage> getItems() {
        return items;
    }

    @Override
    public Collection<MailboxSearch> getContainers() {
        return Collections.singletonList(search);
    }

    public int getTotalCount() {
        return totalCount;
    }
}
