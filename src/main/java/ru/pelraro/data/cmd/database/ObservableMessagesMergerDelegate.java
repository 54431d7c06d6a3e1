/*
 * Wraps the single-folder message merge so that each insert, change and delete it performs is also
 * queued as a MergeEvent for observers, who read them through getEvents. Every event is appended
 * to pendingEvents while holding the lock on this delegate. Insert events carry a position chosen
 * by KnownMessagesManager, which holds the newest message id last read from the database and
 * whether any message existed. That state is refreshed after each merge by onItemsMerged and
 * onMergeFinished and is cleared by reset. Inserts seen before the first refresh therefore get
 * position UNKNOWN.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "ObservableMessagesMergerDelegate")
public class ObservableMessagesMergerDelegate extends SingleFolderMessagesMergerDelegate {

    private static final Log log = Log.getLog(ObservableMessagesMergerDelegate.class);

    /**
     * Events in the order the callbacks fired; within this class entries are only ever added.
     */
    private final List<MergeEvent<MailMessage>> pendingEvents = new LinkedList<>();
    private final KnownMessagesManager knownMessages = new KnownMessagesManager();
    private final Dao<MailMessage, Integer> messageDao;
    private final Dao<MailThreadRepresentation, Integer> representationDao;
    private final Dao<MailThread, Integer> threadDao;

    /**
     * Holds the newest message id from the last database read and whether that read found
     * anything. Ids are compared with String.compareTo.
     */
    private static class KnownMessagesManager {

        enum MessagesStatus {
            UNKNOWN,
            NO_MESSAGES,
            HAS_MESSAGES
        }

        @Nullable
        private String lastMessageId;
        @NonNull
        private MessagesStatus status = MessagesStatus.UNKNOWN;

        /**
         * newId is the larger of the representation's last message id and the message id, ignoring
         * nulls. For message m7 and no representation it is m7 with HAS_MESSAGES. The status
         * becomes NO_MESSAGES only when both are null.
         */
        void update(@Nullable MailMessage message,
                    @Nullable MailThreadRepresentation representation) {
            String messageId = message != null ? message.getMailMessageId() : null;
            String representationId = representation != null ? representation.getLastMessageId() : null;
            String newId = max(representationId, messageId);
            lastMessageId = newId;
            status = (message == null && representation == null) ? MessagesStatus.NO_MESSAGES : MessagesStatus.HAS_MESSAGES;
        }

        /**
         * Returns true for an id strictly greater than lastMessageId, or for any id while
         * lastMessageId is null. With lastMessageId m5: m7 gives true, m5 fails the inequality,
         * and m3 fails the max test. Comparison is character by character, so m10 counts as
         * smaller than m9.
         */
        boolean isNewest(MailMessage message) {
            return max(message.getId(), this.lastMessageId).equals(message.getId())
                    && (lastMessageId == null || !lastMessageId.equals(message.getId()));
        }

        void reset() {
            this.lastMessageId = null;
            this.status = MessagesStatus.UNKNOWN;
        }

        /**
         * Null-tolerant max: a null argument loses to a non-null one, two nulls give null, and a
         * tie returns b.
         */
        private static <T extends Comparable<T>> T max(@Nullable T a, @Nullable T b) {
            if (a == null && b == null) {
                return null;
            } else if (b == null) {
                return a;
            } else if (a == null) {
                return b;
            }
            return a.compareTo(b) > 0 ? a : b;
        }

        @NonNull
        MessagesStatus getStatus() {
            return status;
        }
    }

    /**
     * Each event replays its stored callback on the visitor passed to dispatch, and its toString
     * logs only the item id.
     */
    private static class ChangeEvent implements MergeEvent<MailMessage> {
        private final MailMessage oldItem;
        private final MailMessage newItem;

        private ChangeEvent(MailMessage oldItem, MailMessage newItem) {
            this.oldItem = oldItem;
            this.newItem = newItem;
        }

        @Override
        public void dispatch(MergeEvent.Visitor<MailMessage> visitor) {
            visitor.onItemChanged(oldItem, newItem);
        }

        @NonNull
        @Override
        public String toString() {
            return new LogBuilder().
                    addObject("ChangeEvent").
                    addString("itemId", oldItem.getId()).
                    endObject().
                    build();
        }
    }

    private static class DeleteEvent implements MergeEvent<MailMessage> {
        private final MailMessage item;

        private DeleteEvent(MailMessage item) {
            this.item = item;
        }

        @Override
        public void dispatch(MergeEvent.Visitor<MailMessage> visitor) {
            visitor.onItemDeleted(item);
        }

        @NonNull
        @Override
        public String toString() {
            return new LogBuilder().
                    addObject("DeleteEvent").
                    addString("itemId", item.getId()).
                    endObject().
                    build();
        }
    }

    /**
     * The position is fixed when the event is created, from the known-message state at that
     * moment.
     */
    private static class InsertEvent implements MergeEvent<MailMessage> {
        private final MailMessage item;
        private final InsertPosition position;

        private InsertEvent(MailMessage item, InsertPosition position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void dispatch(MergeEvent.Visitor<MailMessage> visitor) {
            visitor.onItemInserted(item, position);
        }

        @NonNull
        @Override
        public String toString() {
            return new LogBuilder().
                    addObject("InsertEvent").
                    addString("itemId", item.getId()).
                    addString("position", position.toString()).
                    endObject().
                    build();
        }
    }

    public ObservableMessagesMergerDelegate(Dao<MailMessage, Integer> messageDao, Dao<MailMessageContent, Integer> contentDao, Dao<MailThreadRepresentation, Integer> representationDao, Dao<MailThread, Integer> threadDao, Dao<MessageLabel, Integer> labelDao, String login, Long folderId, @Nullable String reverseId, final @Nullable String directedId) {
        super(messageDao, contentDao, representationDao, threadDao, labelDao, login, folderId, reverseId, directedId);
        this.messageDao = messageDao;
        this.representationDao = representationDao;
        this.threadDao = threadDao;
    }

    private void addChangeEvent(MailMessage oldItem, MailMessage newItem) {
        log.v(new LogBuilder("Changing.").addString("old_item", oldItem.toString()).addString("new_item", newItem.toString()).build());
        // Only the list append is locked; the log line is built before the lock is taken.
        synchronized (this) {
            pendingEvents.add(new ChangeEvent(oldItem, newItem));
        }
    }

    private void addDeleteEvent(MailMessage item) {
        log.v(new LogBuilder("Deleting.").addString("item", item.toString()).build());
        synchronized (this) {
            pendingEvents.add(new DeleteEvent(item));
        }
    }

    private void addInsertEvent(MailMessage item, InsertPosition position) {
        log.v(new LogBuilder("Inserting.").addString("position", position.toString()).addString("item", item.toString()).build());
        synchronized (this) {
            pendingEvents.add(new InsertEvent(item, position));
        }
    }

    /**
     * Either read returns null when there is no row or when the query fails, and update treats
     * both cases as a missing source.
     */
    private void updateKnownMessages() {
        MailMessage message = findLastMessage();
        MailThreadRepresentation representation = findLastRepresentation();
        knownMessages.update(message, representation);
    }

    @Nullable
    private MailThreadRepresentation findLastRepresentation() {
        try {
            // A correlated EXISTS keeps representations whose MailThread belongs to this account;
            // the raw clause ties the subquery's id to the outer row's mail_thread. The newest by
            // last is returned.
            final QueryBuilder<MailThread, Integer> threadBuilder = threadDao.queryBuilder();
            threadBuilder.where().eq("account", getAccount()).
                    and().raw(String.format("%s = %s.%s", "id", "mail_thread_representation", "mail_thread"));
            return representationDao.queryBuilder()
                    .orderBy("last", false).
                            where().exists(threadBuilder).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    @Override
    public void onItemInserted(MailMessage item, int position) {
        super.onItemInserted(item, position);
        InsertPosition insertPosition;
        switch (knownMessages.getStatus()) {
            case NO_MESSAGES:
                insertPosition = InsertPosition.ABOVE_ALL;
                break;
            case HAS_MESSAGES:
                insertPosition = knownMessages.isNewest(item) ? InsertPosition.ABOVE_ALL : InsertPosition.BELOW_NEWEST;
                break;
            case UNKNOWN:
            default:
                insertPosition = InsertPosition.UNKNOWN;
                break;
        }
        addInsertEvent(item, insertPosition);
    }

    @Override
    public void onItemChanged(MailMessage oldItem, MailMessage newItem, int position) {
        // Unlike an insert, the change event is queued before the parent handles the change.
        addChangeEvent(oldItem, newItem);
        super.onItemChanged(oldItem, newItem, position);
    }

    @Override
    protected int deleteMessages(List<MailMessage> messages) throws SQLException {
        for (MailMessage message : messages) {
            addDeleteEvent(message);
        }
        return super.deleteMessages(messages);
    }

    /**
     * Returns a read-only view over the live list, so events added later appear in it, but callers
     * cannot add or remove through it.
     */
    public List<MergeEvent<MailMessage>> getEvents() {
        return Collections.unmodifiableList(pendingEvents);
    }

    @Nullable
    protected MailMessage findLastMessage() {
        try {
            return messageDao.queryBuilder().orderBy("_id", false).
                    where().eq("account", getAccount()).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    @Override
    public void reset() {
        // After a reset, inserts get UNKNOWN until the next merge refreshes the known state.
        super.reset();
        knownMessages.reset();
    }

    @Override
    public void onItemsMerged(List<MailMessage> processedItems) {
        // Refreshed after the parent has handled the batch, so positions for the next inserts
        // account for these rows.
        super.onItemsMerged(processedItems);
        updateKnownMessages();
    }

    /*
     * What a merge of the folder's stored references reports (DbEntityReferenceMergeListener);
     * sessionId is the reference's place in the merged chunk.
     */

    /** A reference now points at newItem instead of oldItem. */
    public void onMessageChanged(MailMessage newItem, MailMessage oldItem, int sessionId) {
        // Arguments arrive as new, old and are passed on as old, new.
        onItemChanged(oldItem, newItem, sessionId);
    }

    /** The reference of this message left the folder. */
    public void onMessageMerged(MailMessage item, int sessionId) {
        // Only queues a delete event; no database row is removed here.
        addDeleteEvent(item);
    }

    /** Closes the previous merge of references: the newest known message is read again. */
    public void onMergeFinished() {
        updateKnownMessages();
    }

    /** References of these messages came into the folder, in this order. */
    public void onMessagesAdded(List<MailMessage> messages) {
        for (int i = 0; i < messages.size(); i++) {
            // Each message's index is passed as its position, but the insert event's own position
            // still comes from KnownMessagesManager.
            onItemInserted(messages.get(i), i);
        }
    }
}
