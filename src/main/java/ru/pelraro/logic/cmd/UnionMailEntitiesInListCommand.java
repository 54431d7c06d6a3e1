/*
 * Merges messages, thread representations and meta-threads into one list ordered by descending id
 * string. Each source is wrapped in a selector that exposes the id of its current element. A loop
 * repeatedly takes the element with the greatest id and advances that source, until every source
 * is exhausted or the limit is reached. When each input list is already sorted by descending id,
 * the output is sorted too. In thread-enabled folders, messages already covered by a thread are
 * filtered out first.
 */
package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class UnionMailEntitiesInListCommand extends Command<UnionMailEntitiesInListCommand.Params, List<MailListItem<?>>> {

    /**
     * A thread is placed in the merge by the id of its last message.
     */
    private static class FromThreadsIdSelector extends FromEntityIdSelector<MailThreadRepresentation> {

        FromThreadsIdSelector(@NonNull List<MailThreadRepresentation> items) {
            super(items);
        }

        @Override
        protected String extractId(@NonNull MailThreadRepresentation item) {
            return item.getLastMessageId();
        }
    }

    private static class FromMessagesIdSelector extends FromEntityIdSelector<MailMessage> {

        FromMessagesIdSelector(@NonNull List<MailMessage> items) {
            super(items);
        }

        @Override
        protected String extractId(@NonNull MailMessage item) {
            return item.getMailMessageId();
        }
    }

    /**
     * Like threads, meta-threads are placed by the id of their last message.
     */
    private static class FromMetaThreadsIdSelector extends FromEntityIdSelector<MetaThread> {

        FromMetaThreadsIdSelector(@NonNull List<MetaThread> items) {
            super(items);
        }

        @Override
        protected String extractId(@NonNull MetaThread item) {
            return item.getLastMessageId();
        }
    }

    /**
     * An empty id from peekId doubles as the end marker, because the merge only picks ids that
     * compare greater than the empty string.
     */
    private interface MessageIdSelector {

        /**
         * Peek the id of the current element
         *
         * @return current id or empty string if no more elements
         */
        @NonNull
        String peekId();

        /**
         * Take the current element and move to the next one
         *
         * @return current element or null if no more
         */
        @Nullable
        MailListItem<?> next();
    }

    /**
     * Drops a message when its thread is among the given threads, or when its id is some thread's
     * last message id, so it is not listed next to that thread. For example, with threads T1 and
     * T2, a message in T1 is dropped and a message in T3 is kept.
     */
    private List<MailMessage> filterMessages() {
        List<MailMessage> messages = getParams().getMessages();
        Set<String> threadIds = collectThreadIds();
        Set<String> lastMessageIds = collectLastMessageIds();
        List<MailMessage> filteredMessages = new ArrayList<>(messages.size());

        for (MailMessage message : messages) {
            if (!threadIds.contains(message.getMailThreadId())
                    && !lastMessageIds.contains(message.getId())) {
                filteredMessages.add(message);
            }
        }

        return filteredMessages;
    }

    /**
     * Collects the ids of the underlying MailThread objects, which are matched against each
     * message's thread id.
     */
    private Set<String> collectThreadIds() {
        Set<String> threadIds = new HashSet<>();
        for (MailThreadRepresentation thread : getParams().getThreads()) {
            threadIds.add(thread.getMailThread().getId());
        }
        return threadIds;
    }

    /**
     * Collects each thread's last message id, which is matched against message ids in
     * filterMessages.
     */
    private Set<String> collectLastMessageIds() {
        Set<String> lastMessageIds = new HashSet<>();
        for (MailThreadRepresentation thread : getParams().getThreads()) {
            lastMessageIds.add(thread.getLastMessageId());
        }
        return lastMessageIds;
    }

    /**
     * This implementation of {@link MessageIdSelector} iterate over list of elements and use {@link #extractId(MailListItem)}
     * to get id of element that must implement {@link MailListItem}.
     */
    @SuppressWarnings("rawtypes")
    private abstract static class FromEntityIdSelector<T extends MailListItem> implements MessageIdSelector {
        /**
         * The element that peekId reports on; it is null once the list is used up.
         */
        private T current;
        private Iterator<T> iterator;

        FromEntityIdSelector(@NonNull List<T> list) {
            iterator = list.iterator();
            // This priming call loads the first element so that peekId works right away; the null
            // it returns is discarded.
            next();
        }

        @NonNull
        @Override
        public String peekId() {
            if (current != null) {
                return extractId(current);
            }
            // An exhausted selector reports the empty string, which can never beat the empty
            // starting maximum in the merge.
            return "";
        }

        @Nullable
        @Override
        public MailListItem<?> next() {
            // Returns the previous current element and advances. For a list [a, b] the calls
            // return a, then b, then null from then on.
            T res = current;
            if (iterator.hasNext()) {
                current = iterator.next();
            } else {
                current = null;
            }
            return res;
        }

        protected abstract String extractId(@NonNull T item);
    }


    /**
     * onExecute reads getParams throughout, so non-null params with non-null lists are needed
     * before execution.
     */
    protected UnionMailEntitiesInListCommand() {
        super(null);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the executor registered under "DATABASE".
        return selector.getExecutor("DATABASE");
    }

    @Nullable
    @Override
    protected List<MailListItem<?>> onExecute(ExecutorSelector selector) {
        final List<MailListItem<?>> resList = new LinkedList<>();
        List<MessageIdSelector> idSelectors = new ArrayList<>();
        // In thread-enabled folders, threads join the merge and messages are filtered against
        // them; otherwise threads are left out and all messages are used.
        if (MailBoxFolder.isThreadEnabled(getParams().folderId)) {
            idSelectors.addAll(Arrays.asList(
                    new FromMessagesIdSelector(filterMessages()),
                    new FromThreadsIdSelector(getParams().getThreads()),
                    new FromMetaThreadsIdSelector(getParams().getMetaThreads())
                    ));
        } else {
            idSelectors.addAll(Arrays.asList(
                    new FromMessagesIdSelector(getParams().getMessages()),
                    new FromMetaThreadsIdSelector(getParams().getMetaThreads())
                    ));
        }

        MessageIdSelector currIdSelector;
        // A limit of 0 means no limit, and a positive limit stops the merge after that many items.
        // A negative limit fails both tests, so the loop never runs and the result is empty.
        while (resList.size() < getParams().getLimit() || getParams().getLimit() == 0) {
            currIdSelector = null;
            // Starting from the empty string means exhausted selectors are never chosen. Because
            // the test is strictly greater, a tie goes to the earlier selector: if messages and
            // threads both peek "m9", the messages selector wins.
            String maxId = "";
            for (MessageIdSelector idSelector : idSelectors) {
                String curId = idSelector.peekId();
                // Ids compare as strings, not as numbers, so "9" ranks above "10".
                if (curId.compareTo(maxId) > 0) {
                    maxId = curId;
                    currIdSelector = idSelector;
                }
            }
            // No selector had a non-empty id, so every source is exhausted.
            if (currIdSelector == null) {
                break;
            } else {
                // Takes the element whose id was just peeked and moves that selector on, leaving
                // the other selectors where they were.
                MailListItem<?> nextElement = currIdSelector.next();
                resList.add(nextElement);
            }
        }
        return resList;
    }

    /**
     * Holds the three source lists, the result limit and the folder id that decides whether
     * threads take part.
     */
    public static class Params {

        private List<MailMessage> messages;
        private List<MailThreadRepresentation> threads;
        private List<MetaThread> metaThreads;
        private long limit;
        private long folderId;

        long getLimit() {
            return limit;
        }

        List<MailMessage> getMessages() {
            return messages;
        }

        List<MetaThread> getMetaThreads() {
            return metaThreads;
        }

        List<MailThreadRepresentation> getThreads() {
            return threads;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            Params params = (Params) o;
            // Two Params are equal when all five fields match, with the lists compared through
            // their own equals.
            return limit == params.limit &&
                    folderId == params.folderId &&
                    Objects.equals(messages, params.messages) &&
                    Objects.equals(threads, params.threads) &&
                    Objects.equals(metaThreads, params.metaThreads);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, keeping the two consistent.
            return Objects.hash(messages, threads, metaThreads, limit, folderId);
        }
    }
}
