/*
 * Caches mail messages under a generated integer key, and keeps two structures beside the base
 * indexed cache. The first holds sorted lists per account and per folder. The second maps account
 * name plus server id to the live message and a snapshot of its account, folder and thread. Adding
 * a message files it into its folder list and takes the snapshot, and removing undoes both. An
 * update first moves the message between folder lists if its folder differs from the snapshot,
 * then removes and re-adds it. The nested index holder keeps field indexes used for queries, and
 * clearing or changing content signals the current profile's message content URI.
 */
package ru.pelraro.data.cache;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.database.OutboxMessageComparator;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.datastructures.SortedList;

/**
 * The folder lists and change records must stay in step with the base cache, so adding and
 * removing go through addMessage and removeMessage, which update the local structures around the
 * superclass call.
 */
@LogConfig(logTag = "MailMessageCacheMap", logLevel = Level.V)
public class MailMessageCacheMap extends BaseIndexedCache<MailMessage, Integer> {

    private final static Log log = Log.getLog(MailMessageCacheMap.class);

    /**
     * Maps account name to folder id to that folder's messages in sorted order; inner maps and
     * lists are created lazily and are not dropped when they become empty.
     */
    private final Map<String, Map<Long, SortedList<MailMessage>>> messagesByAccount;
    /**
     * Keyed by account name plus server id, not by generated id; each value holds the message with
     * the folder it was filed under, so a later folder move can be detected.
     */
    private final Map<MessageKey, MessageChanges> changesByKey;
    private final FoldersCache foldersCache;

    public MailMessageCacheMap(MailboxContext mailboxContext, ResourceObservable observable, FoldersCache foldersCache) {
        super(mailboxContext, observable, new MailMessageIndexHolder());
        messagesByAccount = new HashMap<String, Map<Long, SortedList<MailMessage>>>();
        changesByKey = new HashMap<MessageKey, MessageChanges>();
        this.foldersCache = foldersCache;
    }

    /**
     * Returns the folder's list, creating and storing it on first use. The outbox gets its own
     * comparator and other folders use the list's default ordering, so the ordering is fixed when
     * a folder is first seen.
     */
    private SortedList<MailMessage> getOrCreateFolderMessages(Map<Long, SortedList<MailMessage>> messagesMap, long folderId) {
        SortedList<MailMessage> messages = messagesMap.get(folderId);
        if (messages == null) {
            if (ContextualMailBoxFolder.isOutbox(folderId)) {
                messages = new SortedList<MailMessage>(new OutboxMessageComparator());
            } else {
                messages = new SortedList<MailMessage>();
            }
            messagesMap.put(folderId, messages);
        }
        return messages;
    }

    /**
     * Moves a message whose folder id no longer matches its snapshot, then updates the snapshot so
     * a second call does nothing. For example, a message filed under folder 5 whose object now
     * reports folder 7 is removed from list 5 and added to list 7. With no change record, or with
     * an unchanged folder, nothing happens.
     */
    private void applyChanges(String accountName, String mailMessageId) {
        MessageChanges changes = changesByKey.get(new MessageKey(accountName, mailMessageId));
        if (changes != null && changes.isFolderChanged()) {
            // The old folder list is found under the snapshot's account name, which never changes
            // after the snapshot is created.
            Map<Long, SortedList<MailMessage>> messagesMap = messagesByAccount.get(changes.getInitialValue().getAccountName());
            if (messagesMap == null) {
                // no messages cached for this account
                return;
            }
            SortedList<MailMessage> oldFolderMessages = messagesMap.get(changes.getInitialValue().getFolderId());
            if (oldFolderMessages != null) {
                // Removes the message object stored in the change record, i.e. the instance passed
                // to addMessage.
                oldFolderMessages.remove(changes.getMessage());
            }
            getOrCreateFolderMessages(messagesMap, changes.getMessage().getFolderId()).add(changes.getMessage());
            changes.updateInitialValue();
        }
    }

    @Override
    public MailMessage get(Integer key) {
        return super.get(key);
    }

    @Nullable
    public MailMessage get(String accountName, String mailMessageId) {
        // Lookup goes through the change records, so only messages added through addMessage under
        // this account and server id are found; anything else gives null.
        MessageChanges changes = changesByKey.get(new MessageKey(accountName, mailMessageId));
        if (changes != null) {
            return changes.getMessage();
        }
        return null;
    }

    /** Drops the message, kept under its generated id, from the cache. */
    public void remove(MailMessage message) {
        remove(message.getGeneratedId());
    }

    @Override
    protected void addMessage(Integer key, MailMessage mailMessage) {
        // The account bucket is created the first time a message for that account arrives.
        Map<Long, SortedList<MailMessage>> folders = messagesByAccount.get(mailMessage.getAccountName());
        if (folders == null) {
            folders = new HashMap<Long, SortedList<MailMessage>>();
            messagesByAccount.put(mailMessage.getAccountName(), folders);
        }
        getOrCreateFolderMessages(folders, mailMessage.getFolderId()).add(mailMessage);
        // The snapshot records the folder and thread as they are now, and applyChanges later
        // compares the folder against it. A second message with the same account and server id
        // replaces this record.
        changesByKey.put(new MessageKey(mailMessage.getAccountName(), mailMessage.getId()),
                new MessageChanges(new MessageInitialValue(mailMessage.getAccountName(), mailMessage.getFolderId(), mailMessage.getMailThreadId()), mailMessage));
        // The superclass call comes last, after the local structures already hold the message.
        super.addMessage(key, mailMessage);
    }

    @Override
    protected void removeMessage(Integer key) {
        // The stored message is read before the superclass drops it, because the change-record key
        // and the folder list come from its account, server id and folder.
        MailMessage message = super.get(key);
        if (message != null) {
            changesByKey.remove(new MessageKey(message.getAccountName(), message.getId()));
            Map<Long, SortedList<MailMessage>> folders = messagesByAccount.get(message.getAccountName());
            if (folders != null) {
                SortedList<MailMessage> list = folders.get(message.getFolderId());
                if (list != null) {
                    list.remove(message);
                }
            }
        }
        super.removeMessage(key);
    }

    @Override
    protected void updateMessage(MailMessage value) {
        // The superclass update runs first. applyChanges then moves the message between folder
        // lists if needed, and the remove/add pair rebuilds the change record and folder entry
        // under the generated id, so the snapshot matches the new values.
        super.updateMessage(value);
        applyChanges(value.getAccountName(), value.getId());
        removeMessage(value.getGeneratedId());
        addMessage(value.getGeneratedId(), value);
    }

    @Override
    public void clear() {
        // The local maps are emptied before the superclass clears, so none of them outlives the
        // base contents; observers of the current login's message URI are then invalidated.
        messagesByAccount.clear();
        changesByKey.clear();
        super.clear();
        invalidateIfAttached(new SimpleCacheImpl.UriBuilder() {
            @Override
            public Uri getUri() {
                return MailMessage.getContentUri(getMailboxContext().getProfile().getLogin());
            }
        });
    }

    @Override
    protected void notifyContentChanged() {
        // Uses the same per-login message URI that clear invalidates.
        notifyChangedIfAttached(new SimpleCacheImpl.UriBuilder() {
            @Override
            public Uri getUri() {
                return MailMessage.getContentUri(getMailboxContext().getProfile().getLogin());
            }
        });
    }

    @Override
    public String toString() {
        // Prints only the account and folder tree, not the base cache or the change records.
        return "MailMessageCacheMap{" +
                "mTree=" + Arrays.toString(messagesByAccount.entrySet().toArray()) +
                '}';
    }

    /**
     * Holds the query indexes for cached messages keyed by generated id. Account, folder, thread,
     * flags, search text and transaction category use exact-match hash indexes. Subject, snippet,
     * sender and recipients use prefix-tree indexes, and the day of the message date uses an
     * ordered index.
     */
    public static class MailMessageIndexHolder extends BaseIndexHolder<Integer, MailMessage> {

        public MailMessageIndexHolder() {
            super();
            getIndexMap().put(CacheIndexField.ACCOUNT_NAME, new HashMapIndex<>());
            getIndexMap().put(CacheIndexField.SUBJECT, new PatriciaTrieIndex<>());
            getIndexMap().put(CacheIndexField.SNIPPET, new PatriciaTrieIndex<>());
            getIndexMap().put(CacheIndexField.FROM, new PatriciaTrieIndex<>());
            getIndexMap().put(CacheIndexField.TO, new PatriciaTrieIndex<>());
            getIndexMap().put(CacheIndexField.FOLDER_ID, new HashMapIndex<>());
            getIndexMap().put(CacheIndexField.THREAD_ID, new HashMapIndex<>());
            getIndexMap().put(CacheIndexField.UNREAD, new HashMapIndex<>());
            getIndexMap().put(CacheIndexField.FLAGGED, new HashMapIndex<>());
            getIndexMap().put(CacheIndexField.HAS_ATTACH, new HashMapIndex<>());
            getIndexMap().put(CacheIndexField.SEARCH_TEXT, new HashMapIndex<>());
            getIndexMap().put(CacheIndexField.DATE, new EqualsAndGreaterIndex<>());
            getIndexMap().put(CacheIndexField.TRANSACTION_CATEGORY, new HashMapIndex<>());
        }

        /**
         * Copy constructor used by copy(). Each index registered by the public constructor is
         * copied one by one, so a field added there must also be added here.
         */
        private MailMessageIndexHolder(MailMessageIndexHolder srcHolder) {
            super();
            getIndexMap().put(CacheIndexField.ACCOUNT_NAME, srcHolder.getIndex(CacheIndexField.ACCOUNT_NAME).copy());
            getIndexMap().put(CacheIndexField.SUBJECT, srcHolder.getIndex(CacheIndexField.SUBJECT).copy());
            getIndexMap().put(CacheIndexField.SNIPPET, srcHolder.getIndex(CacheIndexField.SNIPPET).copy());
            getIndexMap().put(CacheIndexField.FROM, srcHolder.getIndex(CacheIndexField.FROM).copy());
            getIndexMap().put(CacheIndexField.TO, srcHolder.getIndex(CacheIndexField.TO).copy());
            getIndexMap().put(CacheIndexField.FOLDER_ID, srcHolder.getIndex(CacheIndexField.FOLDER_ID).copy());
            getIndexMap().put(CacheIndexField.THREAD_ID, srcHolder.getIndex(CacheIndexField.THREAD_ID).copy());
            getIndexMap().put(CacheIndexField.UNREAD, srcHolder.getIndex(CacheIndexField.UNREAD).copy());
            getIndexMap().put(CacheIndexField.FLAGGED, srcHolder.getIndex(CacheIndexField.FLAGGED).copy());
            getIndexMap().put(CacheIndexField.HAS_ATTACH, srcHolder.getIndex(CacheIndexField.HAS_ATTACH).copy());
            getIndexMap().put(CacheIndexField.SEARCH_TEXT, srcHolder.getIndex(CacheIndexField.SEARCH_TEXT).copy());
            getIndexMap().put(CacheIndexField.DATE, srcHolder.getIndex(CacheIndexField.DATE).copy());
            getIndexMap().put(CacheIndexField.TRANSACTION_CATEGORY, srcHolder.getIndex(CacheIndexField.TRANSACTION_CATEGORY).copy());
        }

        /**
         * Fills the non-text indexes and skips messages without a server id. Search text, the FEES
         * category for official mail and newsletters, and categories taken from labels are only
         * indexed when the message carries a mailbox search. One message can sit under several
         * transaction categories, e.g. FEES for being official plus another from a label.
         */
        private void addToIndexes(MailMessage message) {
            if (message.getId() != null) {
                addIndexEntry(CacheIndexField.ACCOUNT_NAME, message.getAccountName(), message);
                addIndexEntry(CacheIndexField.FOLDER_ID, message.getFolderId(), message);
                addIndexEntry(CacheIndexField.UNREAD, message.isUnread(), message);
                addIndexEntry(CacheIndexField.FLAGGED, message.isFlagged(), message);
                addIndexEntry(CacheIndexField.HAS_ATTACH, message.hasAttach(), message);
                if (message.getMailboxSearch() != null) {
                    if (!TextUtils.isEmpty(message.getMailboxSearch().getSearchText())) {
                        addIndexEntry(CacheIndexField.SEARCH_TEXT, message.getMailboxSearch().getSearchText(), message);
                    }
                    if (message.isOfficial() || message.isOfficialNewsletter()) {
                        addIndexEntry(CacheIndexField.TRANSACTION_CATEGORY, MailItemTransactionCategory.FEES, message);
                    }
                    if (!message.getLabels().isEmpty()) {
                        for (MessageLabel messageLabel : message.getLabels()) {
                            MailItemTransactionCategory category = categoryOf(messageLabel);
                            if (category != null) {
                                addIndexEntry(CacheIndexField.TRANSACTION_CATEGORY, category, message);
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(message.getMailThreadId())) {
                    addIndexEntry(CacheIndexField.THREAD_ID, message.getMailThreadId(), message);
                }
                Date date = message.getDate();
                if (date != null) {
                    // index by calendar day only
                    Date newDate = new Date(date.getYear(), date.getMonth(), date.getDate());
                    addIndexEntry(CacheIndexField.DATE, newDate, message);
                }
                MailItemTransactionCategory transactionCategory = message.getTransactionCategory();
                if (transactionCategory != null) {
                    addIndexEntry(CacheIndexField.TRANSACTION_CATEGORY, transactionCategory, message);
                }
            }
        }

        /**
         * Text fields are indexed apart from addToIndexes; put calls both methods, while putAll
         * only calls addToIndexes.
         */
        private void addTextToIndexes(MailMessage message) {
            if (message.getId() != null) {
                addIndexEntry(CacheIndexField.SUBJECT, message.getSubject(), message);
                addIndexEntry(CacheIndexField.SNIPPET, message.getSnippet(), message);
                addIndexEntry(CacheIndexField.FROM, message.getFrom(), message);
                addIndexEntry(CacheIndexField.TO, message.getTo(), message);
            }
        }

        /**
         * Upper-cases the label with Locale.ROOT so the result does not depend on device language,
         * e.g. "fees" becomes FEES. An empty label gives null, and a name with no matching
         * constant is logged and also gives null.
         */
        private MailItemTransactionCategory categoryOf(MessageLabel messageLabel) {
            MailItemTransactionCategory category = null;
            try {
                String label = messageLabel.getLabel();
                if (TextUtils.isEmpty(label)) {
                    return null;
                }
                category = MailItemTransactionCategory.valueOf(label.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                log.e("wrong category name for label", e);
            }
            return category;
        }

        /**
         * Clears the given ids from each index that putAll refills; the four text indexes are not
         * in this list.
         */
        private void removeIdsFromIndexes(Collection<Integer> ids) {
            removeIndexEntries(CacheIndexField.THREAD_ID, ids);
            removeIndexEntries(CacheIndexField.ACCOUNT_NAME, ids);
            removeIndexEntries(CacheIndexField.FLAGGED, ids);
            removeIndexEntries(CacheIndexField.UNREAD, ids);
            removeIndexEntries(CacheIndexField.HAS_ATTACH, ids);
            removeIndexEntries(CacheIndexField.SEARCH_TEXT, ids);
            removeIndexEntries(CacheIndexField.FOLDER_ID, ids);
            removeIndexEntries(CacheIndexField.DATE, ids);
            removeIndexEntries(CacheIndexField.TRANSACTION_CATEGORY, ids);
        }

        /**
         * Must derive the same keys that addToIndexes and addTextToIndexes used, under the same
         * server-id and mailbox-search conditions, or old entries stay behind.
         */
        private void removeFromIndexes(MailMessage message) {
            if (message.getId() != null) {
                removeIndexEntry(CacheIndexField.ACCOUNT_NAME, message.getAccountName(), message);
                removeIndexEntry(CacheIndexField.SUBJECT, message.getSubject(), message);
                removeIndexEntry(CacheIndexField.SNIPPET, message.getSnippet(), message);
                removeIndexEntry(CacheIndexField.FROM, message.getFrom(), message);
                removeIndexEntry(CacheIndexField.TO, message.getTo(), message);
                removeIndexEntry(CacheIndexField.FOLDER_ID, message.getFolderId(), message);
                removeIndexEntry(CacheIndexField.UNREAD, message.isUnread(), message);
                removeIndexEntry(CacheIndexField.FLAGGED, message.isFlagged(), message);
                removeIndexEntry(CacheIndexField.HAS_ATTACH, message.hasAttach(), message);
                if (message.getMailboxSearch() != null) {
                    if (!TextUtils.isEmpty(message.getMailboxSearch().getSearchText())) {
                        removeIndexEntry(CacheIndexField.SEARCH_TEXT, message.getMailboxSearch().getSearchText(), message);
                    }
                    if (message.isOfficial() || message.isOfficialNewsletter()) {
                        removeIndexEntry(CacheIndexField.TRANSACTION_CATEGORY, MailItemTransactionCategory.FEES, message);
                    }
                    if (!message.getLabels().isEmpty()) {
                        for (MessageLabel messageLabel : message.getLabels()) {
                            MailItemTransactionCategory category = categoryOf(messageLabel);
                            if (category != null) {
                                removeIndexEntry(CacheIndexField.TRANSACTION_CATEGORY, category, message);
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(message.getMailThreadId())) {
                    removeIndexEntry(CacheIndexField.THREAD_ID, message.getMailThreadId(), message);
                }
                if (message.getDate() != null) {
                    // Uses the day-truncated date, matching the value addToIndexes stored.
                    Date date = message.getDate();
                    removeIndexEntry(CacheIndexField.DATE, new Date(date.getYear(), date.getMonth(), date.getDate()), message);
                }
                if (message.getTransactionCategory() != null) {
                    removeIndexEntry(CacheIndexField.TRANSACTION_CATEGORY, message.getTransactionCategory(), message);
                }
            }
        }

        @Override
        public IndexHolder<Integer, MailMessage> copy() {
            return new MailMessageIndexHolder(this);
        }

        @Override
        public void putAll(Collection<CacheObjectHolder<MailMessage, Integer>> mailMessageCacheObjectHolders) {
            List<Integer> ids = new ArrayList<Integer>();
            List<MailMessage> messages = new ArrayList<MailMessage>();
            for (CacheObjectHolder<MailMessage, Integer> holder : mailMessageCacheObjectHolders) {
                ids.add(holder.getId());
                messages.add(holder.getObject());
            }
            removeIdsFromIndexes(ids);
            for (MailMessage message : messages) {
                addToIndexes(message);
            }
        }

        @Override
        public Integer evaluate(MailMessage item) {
            return item.getGeneratedId();
        }

        @Override
        public void put(MailMessage message) {
            addToIndexes(message);
            addTextToIndexes(message);
        }

        @Override
        public void remove(MailMessage message) {
            removeFromIndexes(message);
        }
    }

    /**
     * Key for the change records. Both parts must be non-null, since equals and hashCode
     * dereference them.
     */
    private static class MessageKey {

        private final String accountName;
        private final String id;

        private MessageKey(@NotNull String accountName, @NotNull String id) {
            this.accountName = accountName;
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            MessageKey that = (MessageKey) o;

            if (!accountName.equals(that.accountName)) {
                return false;
            }
            if (!id.equals(that.id)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = id.hashCode();
            result = 31 * result + accountName.hashCode();
            return result;
        }
    }

    /**
     * Snapshot of where a message was filed when it was last added or synced; the account is
     * fixed, while folder and thread are rewritten by updateInitialValue.
     */
    private static class MessageInitialValue {

        final String accountName;
        long folderId;
        String mailThreadId;

        private MessageInitialValue(String accountName, long folderId, String mailThreadId) {
            this.folderId = folderId;
            this.accountName = accountName;
            this.mailThreadId = mailThreadId;
        }

        public String getAccountName() {
            return accountName;
        }

        public long getFolderId() {
            return folderId;
        }

        public void setFolderId(long folderId) {
            this.folderId = folderId;
        }

        public void setMailThreadId(String mailThreadId) {
            this.mailThreadId = mailThreadId;
        }
    }

    /**
     * Pairs the snapshot with the message object passed to addMessage, so a later change to that
     * object's folder id shows up in isFolderChanged.
     */
    private static class MessageChanges {

        private final MessageInitialValue initialValue;
        private final MailMessage message;

        private MessageChanges(MessageInitialValue initialValue, MailMessage message) {
            this.initialValue = initialValue;
            this.message = message;
        }

        public MailMessage getMessage() {
            return message;
        }

        public MessageInitialValue getInitialValue() {
            return initialValue;
        }

        public boolean isFolderChanged() {
            return initialValue.getFolderId() != message.getFolderId();
        }

        /**
         * Called after the message has been moved, so the next isFolderChanged compares against
         * the new folder.
         */
        public void updateInitialValue() {
            initialValue.setFolderId(message.getFolderId());
            initialValue.setMailThreadId(message.getMailThreadId());
        }
    }
}
