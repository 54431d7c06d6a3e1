/*
 * Builds a reduced copy of a mail database by attaching the source file to the target connection
 * under the alias source and running INSERT ... SELECT statements that pull chosen rows across.
 * transfer first copies each configured entity table outside the fixed message-related set,
 * filtered by account or by ids derived from the source's accounts. It then copies, per account
 * and folder, a capped number of message and thread references ordered by sort_token. From those
 * it pulls in messages, thread representations, the rest of each thread's messages, and finally
 * contents, replies, addresses, attachments, threads and order items. Each later step reads ids
 * back from the target, so the copies depend on the ones before them. A stop request or any
 * failure yields a Failed result, and the source is detached afterwards in every case.
 */
package ru.pelraro.logic.shrink;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.cmd.database.taxi.Address;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.data.sqlitehelper.SqliteDatabases;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.logic.karma.KarmaWhitelist;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NewMailPush;
import ru.pelraro.utils.TimeProvider;

/**
 * Instances hold only configuration in final fields; all row data lives in the two databases
 * passed to transfer.
 */
@LogConfig(logTag = "TransferImpl", logLevel = Level.D)
public class TransferImpl implements Transfer<TransferResult, SqliteHelper> {

    private static final Log log = Log.getLog(TransferImpl.class);
    /**
     * Row cap used as the LIMIT of each folder's message-reference copy and, separately, of its
     * thread-reference copy; the public constructor sets it to 100.
     */
    private final int batchSize;
    /**
     * Classes handled by the first phase, already stripped of everything in
     * immutableEntityClasses.
     */
    private final List<Class<?>> entityClasses;
    /**
     * Supplies the clock and age window read only by the karma delete-action filter.
     */
    private final TransferParams params;
    private final Context context;

    /**
     * Maps an entity class to the filter that picks which of its source rows are copied; classes
     * absent from this map fall back to WhereClause.EMPTY and are copied whole.
     */
    private static final Map<Class<?>, WhereClause> whereClauses = new HashMap<>();

    /**
     * Classes kept out of the first phase; the message, content, thread, representation,
     * attachment, reply, address, order-item and reference classes among them are copied
     * selectively by the reference-driven second phase. Filled once in the static block and shared
     * by all instances.
     */
    private static final Set<Class<?>> immutableEntityClasses = new LinkedHashSet<>();

    /**
     * Carries values for filters that depend on the current time rather than only on source data.
     */
    public static class TransferParams {
        private final TimeProvider timeProvider;
        /**
         * Window length in milliseconds; delete actions dated before now minus this value are not
         * copied.
         */
        private final long maxAgeMillis;

        public TransferParams(TimeProvider timeProvider, long maxAgeMillis) {
            this.timeProvider = timeProvider;
            this.maxAgeMillis = maxAgeMillis;
        }

        public long getMaxAgeMillis() {
            return maxAgeMillis;
        }

        public TimeProvider getTimeProvider() {
            return timeProvider;
        }
    }

    static {
        immutableEntityClasses.add(MailMessage.class);
        immutableEntityClasses.add(MailMessageContent.class);
        immutableEntityClasses.add(MailThread.class);

        immutableEntityClasses.add(MailThreadRepresentation.class);
        immutableEntityClasses.add(Attach.class);
        immutableEntityClasses.add(AttachLink.class);
        immutableEntityClasses.add(AttachCloud.class);
        immutableEntityClasses.add(AttachCloudStock.class);
        immutableEntityClasses.add(AttachMoney.class);
        immutableEntityClasses.add(SmartReply.class);
        immutableEntityClasses.add(Address.class);
        immutableEntityClasses.add(OrderItemImpl.class);
        immutableEntityClasses.add(MailEntityReference.class);
        
        immutableEntityClasses.add(MessageLabel.class);
        immutableEntityClasses.add(ThreadLabel.class);

        // Tables with an account column are filtered by account id directly; dependent tables are
        // filtered by ids of parent rows that belong to those accounts.
        whereClauses.put(MailBoxFolder.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(PushFilterEntity.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(PushFilterActionEntity.class, WhereClause.FOR_PUSH_FILTERS);
        whereClauses.put(Filter.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(FilterCondition.class, WhereClause.FOR_FILTER_CONDITIONS);
        whereClauses.put(SendMessagePersistParamsImpl.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(NewMailPush.class, WhereClause.FOR_NEW_PUSH);
        whereClauses.put(AttachPersistInfo.class, WhereClause.FOR_SEND_ATTACH_INFO);
        whereClauses.put(RemovedAttachedFileIndex.class, WhereClause.FOR_SEND_REMOVE_ATTACH_INDEX);
        // Delete actions are limited both to known accounts and to the age window from
        // TransferParams.
        whereClauses.put(DeleteActionEntity.class, WhereClause.FOR_ACCOUNT_KARMA_ACTION_LAST_DAYS);
        whereClauses.put(KarmaWhitelist.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(Alias.class, WhereClause.FOR_ACCOUNTS);
        whereClauses.put(MetaThread.class, WhereClause.FOR_ACCOUNTS);
    }

    /**
     * Copies the given set into a list so immutableEntityClasses can be removed without changing
     * the caller's set.
     */
    TransferImpl(int batchSize, Set<Class<?>> entityClasses,
                 TransferParams params, Context context) {
        this.batchSize = batchSize;
        this.entityClasses = new ArrayList<>(entityClasses);
        this.entityClasses.removeAll(immutableEntityClasses);
        this.params = params;
        this.context = context;
    }

    public TransferImpl(Set<Class<?>> mapping,
                        TransferParams params, Context context) {
        this(100, mapping, params, context);
    }

    /**
     * Inserts into the target the source Attach rows whose mMessageContent_id is in the
     * comma-separated list; the caller passes message content ids. A limit of 0 adds no LIMIT, so
     * every matching row is copied.
     */
    private void deleteAttaches(SqliteHelper targetDatabase, String threadIds) throws TransferException {
        final String whereClause = buildWhereClause("mMessageContent_id IN (" + threadIds + ")");
        copyTable(Attach.class, targetDatabase, whereClause, 0);
    }

    /**
     * Same pattern for AttachCloud, keyed by the messageContent column.
     */
    private void deleteAttachClouds(SqliteHelper targetDatabase, String threadIds) throws TransferException {
        final String whereClause = buildWhereClause("messageContent IN (" + threadIds + ")");
        copyTable(AttachCloud.class, targetDatabase, whereClause, 0);
    }

    /**
     * Same pattern for AttachCloudStock, keyed by the messageContent column.
     */
    private void deleteAttachCloudStocks(SqliteHelper targetDatabase, String threadIds) throws TransferException {
        final String whereClause = buildWhereClause("messageContent IN (" + threadIds + ")");
        copyTable(AttachCloudStock.class, targetDatabase, whereClause, 0);
    }

    /**
     * Same pattern for AttachLink, keyed by messageContent_id.
     */
    private void deleteAttachLinks(SqliteHelper targetDatabase, String threadIds) throws TransferException {
        final String whereClause = buildWhereClause("messageContent_id IN (" + threadIds + ")");
        copyTable(AttachLink.class, targetDatabase, whereClause, 0);
    }

    /**
     * Also copies every AttachMoney row whose message_content is NULL, so those rows arrive
     * whatever ids are passed; buildWhereClause's parentheses keep the OR inside this one
     * condition.
     */
    private void deleteAttachMoney(SqliteHelper targetDatabase, String threadIds) throws TransferException {
        final String whereClause = buildWhereClause("message_content IN (" + threadIds + ") OR message_content IS NULL");
        copyTable(AttachMoney.class, targetDatabase, whereClause, 0);
    }

    /**
     * Runs in two passes: the first queries the source through its own connection to turn the
     * account list into per-class id lists, and the second runs every copy between
     * beginTransaction and endTransaction on the target. setTransactionSuccessful is reached only
     * if every copy completes without the stop condition firing.
     */
    private TransferResult copyImmutableEntities(SqliteHelper sourceDb, SqliteHelper targetDb,
                                                 ShrinkTerminationCondition condition) throws TransferException, InterruptedException {
        final Map<Class<?>, String> wheres = new HashMap<>();
        Cursor accountIdCursor = queryAccountIds(sourceDb);
        // Produces text such as "a", "b" with each account id double-quoted, ready for an IN list;
        // joinIds closes the cursor.
        final String accountIds = joinIds(accountIdCursor, EntityIdConverter.quotedIdConverter);
        for (Class<?> entity : entityClasses) {
            log.d("Transfer immutable entity " + entity);
            // Checked before each class, so a stop request ends the phase between source queries.
            throwIfInterrupted(condition);
            WhereClause whereClauseId = whereClauseFor(entity);
            // EMPTY returns null here, which does no harm because its formulate ignores the
            // argument.
            String preparedWhere = whereClauseId.prepareWhereIdentifiers(sourceDb, accountIds, params);
            wheres.put(entity, preparedWhere);
        }
        SQLiteDatabase database = SQLiteDatabase.wrap(targetDb.getWritableDatabase());
        database.beginTransaction();
        try {
            // Filters were resolved against the source in the first pass, so copy order does not
            // change which rows are selected; HashMap iteration gives no fixed order.
            for (Map.Entry<Class<?>, String> entry : wheres.entrySet()) {
                Class<?> entity = entry.getKey();
                throwIfInterrupted(condition);
                final WhereClause whereClause = whereClauseFor(entity);
                final String where = whereClause.formulate(entry.getValue());
                copyTable(entity, targetDb, where, 0);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Only Ok is returned here; failures leave as TransferException or InterruptedException.
        return new TransferResult.Ok();
    }

    /**
     * For each account, copies the MailMessageContent rows whose _id equals a message _id of that
     * account already in the target. For account "a" with message ids "1", "2" the filter is WHERE
     * (account = "a") AND (_id IN ("1", "2")).
     */
    private void deleteMessageContents(SqliteHelper targetDatabase, Map<String, String> localIds) throws TransferException {
        for (Map.Entry<String, String> entry : localIds.entrySet()) {
            final String threadId = "_id IN (" + entry.getValue() + ")";
            final String account = entry.getKey();
            final String where = buildWhereClause("account = " + account, threadId);
            copyTable(MailMessageContent.class, targetDatabase, where, 0);
        }
    }

    /**
     * Fills in rows that hang off the messages and threads already in the target. Order matters:
     * messages must be present because every id list here is read from the target, and contents
     * must be copied before their ids are read back.
     */
    private TransferResult removeStaleEntities(SqliteHelper targetDatabase, ShrinkTerminationCondition condition)
            throws TransferException, InterruptedException {
        final SQLiteDatabase writable = SQLiteDatabase.wrap(targetDatabase.getWritableDatabase());
        throwIfInterrupted(condition);
        // Keys are quoted account ids and values are quoted message _ids joined by commas, read
        // from the target's mail_message.
        Map<String, String> messageAccounts = queryMessageAccounts(targetDatabase);
        deleteMessageContents(targetDatabase, messageAccounts);
        // Read only after contents were copied; these integer content ids select the attachment
        // rows below.
        final String contentIds = queryMessageContentIds(targetDatabase);

        // Ids of threads whose representations were copied in copyMutableEntities; they select
        // thread rows and order items.
        String threadIds = queryThreadRepresentationIds(targetDatabase);

        // Replies and addresses are copied outside the transaction, one statement per account.
        deleteSmartReplies(targetDatabase, messageAccounts);
        deleteAddresses(targetDatabase, messageAccounts);
        // The five attachment copies plus the thread and order-item copies share one target
        // transaction that is marked successful only when all seven finish.
        writable.beginTransaction();
        try {
            throwIfInterrupted(condition);
            deleteAttaches(targetDatabase, contentIds);
            deleteAttachLinks(targetDatabase, contentIds);
            deleteAttachMoney(targetDatabase, contentIds);
            deleteAttachClouds(targetDatabase, contentIds);
            deleteAttachCloudStocks(targetDatabase, contentIds);
            deleteThreads(targetDatabase, threadIds);
            deleteOrderItems(targetDatabase, threadIds);
            writable.setTransactionSuccessful();
        } finally {
            writable.endTransaction();
        }
        return new TransferResult.Ok();
    }

    /**
     * Copies the source MailMessage rows matching the message references already in the target;
     * for account "a" with referenced ids "7", "9" the filter becomes WHERE (account = "a") AND
     * (_id IN ("7", "9")).
     */
    private void deleteMessages(SqliteHelper targetDatabase, Map<String, String> msgReferences) throws TransferException {
        for (Map.Entry<String, String> entry : msgReferences.entrySet()) {
            final String messageId = "_id IN (" + entry.getValue() + ")";
            final String account = entry.getKey();
            final String where = buildWhereClause("account = " + account, messageId);
            copyTable(MailMessage.class, targetDatabase, where, 0);
        }
    }

    /**
     * Adds the remaining messages of each copied thread. Thread ids come from the target's
     * representations, the matching thread _id and account pairs come from the source, and the
     * subquery on main.mail_message, the target's own table, skips messages whose id is already in
     * the target.
     */
    private void deleteMessagesByThread(SqliteHelper sourceDatabase, SqliteHelper targetDatabase) throws TransferException {
        final String threadIds = queryThreadRepresentationIds(targetDatabase);
        // Looked up in the source because mail_thread rows reach the target only later, in
        // removeStaleEntities.
        Map<String, String> threadAccounts = findThreadAccounts(sourceDatabase, threadIds);

        for (Map.Entry<String, String> entry : threadAccounts.entrySet()) {
            String account = entry.getKey();
            final String where = buildWhereClause("account = " + account, "mail_thread_id IN (" + entry.getValue() + ")",
                    "id NOT IN (SELECT id FROM main.mail_message)");
            copyTable(MailMessage.class, targetDatabase, where, 0);
        }
    }

    /**
     * Copies MailThread rows by their id column, the value mail_thread_representation.mail_thread
     * holds.
     */
    private void deleteThreads(SqliteHelper targetDatabase, String threadIds) throws TransferException {
        final String clause = "id IN (" + threadIds + ")";
        final String where = buildWhereClause(clause);
        copyTable(MailThread.class, targetDatabase, where, 0);
    }

    /**
     * Order items follow their thread through the mail_thread column.
     */
    private void deleteOrderItems(SqliteHelper targetDatabase, String threadIds) throws TransferException {
        final String clause = "mail_thread IN (" + threadIds + ")";
        final String where = buildWhereClause(clause);
        copyTable(OrderItemImpl.class, targetDatabase, where, 0);
    }

    /**
     * Second phase. Collects a WHERE ... ORDER BY clause per account and folder for both message
     * and thread references, copies the first batchSize rows of each clause, then expands those
     * references into messages, thread representations and thread messages before
     * removeStaleEntities copies dependent rows.
     */
    private TransferResult copyMutableEntities(SqliteHelper sourceDatabase, SqliteHelper targetDatabase,
            ShrinkTerminationCondition condition)
            throws TransferException, InterruptedException {
        final Cursor accountsCursor = queryAccountIds(sourceDatabase);
        final SQLiteDatabase writable = SQLiteDatabase.wrap(targetDatabase.getWritableDatabase());
        final List<String> msgReferenceIn = new ArrayList<>();
        final List<String> threadReferenceIn = new ArrayList<>();
        try {
        // Accounts and folders are read from the source before any write, so both clause lists are
        // complete when copying starts.
        while (accountsCursor.moveToNext()) {
            throwIfInterrupted(condition);
            String account = accountsCursor.getString(0);
            final Cursor foldersCursor = queryFolderIds(sourceDatabase, account);
            while (foldersCursor.moveToNext()) {
                long folderId = foldersCursor.getLong(0);
                final String msgReferenceWhere
                        = buildEntityReferenceWhere(account, folderId, MailEntityType.MESSAGE);
                final String threadReferenceWhere
                        = buildEntityReferenceWhere(account, folderId, MailEntityType.THREAD);
                // For account a and an ordinary folder 5 this holds WHERE (account = "a") AND
                // (container_id = 5) AND (container_type = ...) AND (entity_type = ...) ORDER BY
                // sort_token DESC, and copyTable later appends LIMIT 100.
                msgReferenceIn.add(msgReferenceWhere);
                threadReferenceIn.add(threadReferenceWhere);
            }
            foldersCursor.close();
        }
        } finally {
            accountsCursor.close();
        }
        writable.beginTransaction();
        try {
            throwIfInterrupted(condition);
            // Each clause runs as its own INSERT, so the cap applies per folder and entity type
            // rather than to the whole table.
            copyWithWhereClauses(MailEntityReference.class, targetDatabase, msgReferenceIn, batchSize);
            copyWithWhereClauses(MailEntityReference.class, targetDatabase, threadReferenceIn, batchSize);
            writable.setTransactionSuccessful();
        } finally {
            writable.endTransaction();
        }
        // Read back from the target so only references that passed the per-folder cap decide which
        // messages are copied.
        Map<String, String> msgReferences = queryMessageReferences(targetDatabase);
        deleteMessages(targetDatabase, msgReferences);
        Map<String, String> references = queryThreadReferences(targetDatabase);
        // Thread references, grouped by quoted account, decide which thread representations are
        // copied.
        copyThreadRepresentations(sourceDatabase, targetDatabase, references);

        // Must follow copyThreadRepresentations because it reads thread ids from the target's
        // representations.
        deleteMessagesByThread(sourceDatabase, targetDatabase);
        return removeStaleEntities(targetDatabase, condition);
    }

    /**
     * Copies SmartReply rows whose message_id matches a copied message _id of the same account.
     */
    private void deleteSmartReplies(SqliteHelper targetDatabase, Map<String, String> messageAccountIds) throws TransferException {
        for (Map.Entry<String, String> entry : messageAccountIds.entrySet()) {
            final String messageId = "message_id IN (" + entry.getValue() + ")";
            final String account = entry.getKey();
            final String where = buildWhereClause("account = " + account, messageId);
            copyTable(SmartReply.class, targetDatabase, where, 0);
        }
    }

    /**
     * Reference entity_ids are thread _ids; queryThreadIds maps them per account, in the source,
     * to mail_thread id values, which is what mail_thread_representation.mail_thread refers to.
     * The account key arrives as "a" and is unquoted to a because queryThreadIds adds the quotes
     * again.
     */
    private void copyThreadRepresentations(SqliteHelper sourceDatabase, SqliteHelper targetDatabase,
                                           Map<String, String> references) throws TransferException {
        for (Map.Entry<String, String> entry : references.entrySet()) {
            String account = entry.getKey();
            String unquotedAccount = unquote(account);
            final String ids = entry.getValue();
            final String localThreadIds = queryThreadIds(sourceDatabase, unquotedAccount, ids);
            final String where = buildWhereClause("mail_thread IN (" + localThreadIds + ")");
            copyTable(MailThreadRepresentation.class, targetDatabase, where, 0);
        }
    }

    /**
     * batchSize becomes the LIMIT of every statement, so each clause copies at most that many
     * rows.
     */
    private <T> void copyWithWhereClauses(Class<T> entityClass, SqliteHelper targetDatabase,
                                         List<String> whereClauses, int batchSize) throws TransferException {
        for (String whereClause : whereClauses) {
            copyTable(entityClass, targetDatabase, whereClause, batchSize);
        }
    }

    /**
     * Strips at most one quote character from each end, accepting either quote kind, so "a" and
     * 'a' both give a; a lone quote gives an empty string, and null or empty input is returned as
     * is.
     */
    private String unquote(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        final int startPos = isQuote(s.charAt(0)) ? 1 : 0;
        final int endPos = isQuote(s.charAt(s.length() - 1)) ? s.length() - 1 : s.length();
        if (startPos >= endPos) {
            return "";
        }
        return s.substring(startPos, endPos);
    }

    /**
     * Builds comma-separated lists per key: the first value starts the builder and later ones
     * follow ", ", so values 1 then 2 under key a give "1, 2".
     */
    private static void appendValue(Map<String, StringBuilder> map, String key, String value) {
        StringBuilder builder = map.get(key);
        if (builder == null) {
            builder = new StringBuilder(value);
            map.put(key, builder);
        } else {
            builder.append(", ").append(value);
        }
    }

    /**
     * The table name comes from the entity's ORMLite table configuration. Any failure, whether
     * resolving the name, reading columns or executing SQL, is rethrown as TransferException
     * carrying the entity class.
     */
    private <T> void copyTable(Class<T> entityClass, SqliteHelper targetDatabase,
                               String whereClause, int limit) throws TransferException {
        SQLiteDatabase database = SQLiteDatabase.wrap(targetDatabase.getWritableDatabase());
        try {
            final String tableName = DatabaseTableConfig.extractTableName(new SqliteAndroidDatabaseType(), entityClass);
            final String query = buildInsertQuery(database, tableName, whereClause, limit);
            database.execSQL(query);
        } catch (Exception e) {
            throw new TransferException(entityClass, e);
        }
    }

    /**
     * Wraps each condition in parentheses and joins them with AND, so ("account = \"a\"", "_id IN
     * (1)") gives WHERE (account = "a") AND (_id IN (1)); with no conditions it returns an empty
     * string, which copies every row.
     */
    private String buildWhereClause(String... conditions) {
        StringBuilder builder = new StringBuilder();
        if (conditions.length > 0) {
            builder.append("WHERE (").append(conditions[0]).append(")");
            for (int i = 1; i < conditions.length; i++) {
                builder.append(" AND (").append(conditions[i]).append(")");
            }
        }
        return builder.toString();
    }

    /**
     * Uses InterruptedException as the stop signal; transfer turns it into a Failed result like
     * any other exception.
     */
    private void throwIfInterrupted(ShrinkTerminationCondition condition) throws InterruptedException {
        if (!condition.shouldContinue()) {
            throw new InterruptedException();
        }
    }

    // Copies rows of the table from the attached source database; a positive limit caps the row count
    private String buildInsertQuery(SQLiteDatabase db, String tableName, String whereClause, int limit) {
        // Columns are read from the target table, since db is the target connection, and the same
        // set object feeds both lists, so inserted and selected columns line up by position;
        // source-only columns are not copied.
        Set<String> columns = SqliteDatabases.getColumnNames(db, tableName);
        // For table t with columns a and b, where WHERE (x) and limit 100 this builds INSERT INTO
        // `t` (a, b) SELECT a, b FROM source.`t` WHERE (x) LIMIT 100.
        return "INSERT INTO `" + tableName + "` (" + TextUtils.join(", ", columns)
                + ") SELECT " + TextUtils.join(", ", columns)
                + " FROM source.`" + tableName + "` " + whereClause
                + (limit > 0 ? " LIMIT " + limit : "");
    }

    /**
     * Returns ids joined by ", ", or an empty string for an empty cursor, and closes the cursor in
     * both cases; the cursor must start before its first row.
     */
    private static String joinIds(Cursor cursor, EntityIdConverter converter) {
        StringBuilder builder = new StringBuilder();
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            builder.append(converter.convertToString(cursor));
            while (cursor.moveToNext()) {
                builder.append(", ").append(converter.convertToString(cursor));
            }
        }
        cursor.close();
        return builder.toString();
    }

    /**
     * Groups rows of the shape (_id, account) by the key converter's text; rows (1, a), (2, a),
     * (3, b) with the quoted converters give "a" mapped to "1", "2" and "b" mapped to "3". The
     * cursor is closed, and an empty cursor gives an empty map.
     */
    private static Map<String, String> groupIdsByKey(Cursor cursor,
                                                            EntityIdConverter key,
                                                            EntityIdConverter value) {
        final Map<String, StringBuilder> accountThreadIds = new HashMap<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String account = key.convertToString(cursor);
                String entityId = value.convertToString(cursor);
                appendValue(accountThreadIds, account, entityId);
            }
        }
        cursor.close();
        final Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, StringBuilder> entry : accountThreadIds.entrySet()) {
            result.put(entry.getKey(), entry.getValue().toString());
        }
        return result;
    }

    /**
     * Reads _id and account of the threads whose id is in the list and groups the quoted _ids by
     * quoted account.
     */
    private Map<String, String> findThreadAccounts(SqliteHelper targetDatabase, String localThreadIds) {
        final String query = "SELECT _id, account FROM mail_thread WHERE id IN (" + localThreadIds + ")";
        final Cursor cursor = targetDatabase.getReadableDatabase().rawQuery(query, null);
        return groupIdsByKey(cursor, EntityIdConverter.quotedAccountConverter, EntityIdConverter.quotedIdConverter);
    }

    /**
     * The account is wrapped in double quotes here, so callers pass it unquoted.
     */
    private Cursor queryFolderIds(SqliteHelper db, String account) {
        final String script = "SELECT _id FROM folder WHERE account = \"" + account + '"';
        return db.getReadableDatabase().rawQuery(script, null);
    }

    /**
     * Returns every content id in the given database as integers joined by commas; callers pass
     * the target.
     */
    private String queryMessageContentIds(SqliteHelper sourceDatabase) {
        final String script = "SELECT id FROM mail_message_content";
        Cursor cursor = sourceDatabase.getReadableDatabase().rawQuery(script, null);
        return joinIds(cursor, EntityIdConverter.intIdConverter);
    }

    /**
     * Groups every message _id in the given database by account; callers pass the target.
     */
    private Map<String, String> queryMessageAccounts(SqliteHelper sourceDatabase) {
        final String messageContentScript = "SELECT _id, account FROM mail_message";
        Cursor cursor = sourceDatabase.getReadableDatabase().rawQuery(messageContentScript, null);
        return groupIdsByKey(cursor, EntityIdConverter.quotedAccountConverter, EntityIdConverter.quotedIdConverter);
    }

    /**
     * Maps one account's thread _ids to their id column values; the account must be unquoted
     * because the query adds quotes.
     */
    private String queryThreadIds(SqliteHelper sourceDatabase, String account, String localThreadIds) {
        final String threadIdsScript = "SELECT id FROM mail_thread WHERE account = \""
                + account + "\" AND _id IN (" + localThreadIds + ")";
        Cursor sourceCursor = sourceDatabase.getReadableDatabase().rawQuery(threadIdsScript, null);
        return joinIds(sourceCursor, EntityIdConverter.intIdConverter);
    }

    /**
     * Returns an open cursor that the caller must close: joinIds does so in the first phase, a
     * finally block in the second.
     */
    private Cursor queryAccountIds(SqliteHelper sourceDatabase) {
        final String accountsScript = "SELECT _id FROM accounts";
        return sourceDatabase.getReadableDatabase().rawQuery(accountsScript, null);
    }

    /**
     * entity_type is compared with the string form of the enum value.
     */
    private Map<String, String> queryEntityReferences(SqliteHelper sourceDatabase, MailEntityType type) {
        final String referencesScript = "SELECT entity_id, account FROM mail_entity_reference WHERE entity_type = \""
                + type + "\"";
        final SQLiteDatabase database = SQLiteDatabase.wrap(sourceDatabase.getReadableDatabase());
        Cursor referenceCursor = database.rawQuery(referencesScript, null);
        return groupIdsByKey(referenceCursor, EntityIdConverter.quotedAccountConverter, EntityIdConverter.quotedIdConverter);
    }

    private Map<String, String> queryMessageReferences(SqliteHelper targetDatabase) {
        return queryEntityReferences(targetDatabase, MailEntityType.MESSAGE);
    }
    
    private Map<String, String> queryThreadReferences(SqliteHelper targetDatabase) {
        return queryEntityReferences(targetDatabase, MailEntityType.THREAD);
    }

    /**
     * Outbox folders are ordered by ascending sort_token and other folders by descending, so the
     * later LIMIT keeps the lowest tokens for the outbox and the highest elsewhere. The result
     * ends with the ORDER BY text, after which copyTable may append LIMIT.
     */
    private String buildEntityReferenceWhere(String account, long folderId, MailEntityType type) {
        final String accountWhere = "account = " + "\"" + account + "\"";
        final String msgFolderWhere = "container_id = " + folderId;
        final String msgContainerWhere = "container_type = '" + MailEntityContainerType.FOLDER + "'";
        final String msgTypeWhere = "entity_type = '" + type + "'";
        final OrderBy orderBy = ContextualMailBoxFolder.isOutbox(folderId) ?
                                OrderBy.ascending("sort_token") :
                                OrderBy.descending("sort_token");
        return buildWhereClause(accountWhere, msgFolderWhere, msgContainerWhere, msgTypeWhere)
                + ' ' + orderBy.toSql();
    }

    /**
     * Returns the thread id values referenced by all representations in the given database;
     * callers pass the target.
     */
    private String queryThreadRepresentationIds(SqliteHelper sourceDatabase) {
        final String script = "SELECT mail_thread FROM mail_thread_representation";
        final SQLiteDatabase database = SQLiteDatabase.wrap(sourceDatabase.getReadableDatabase());
        return joinIds(database.rawQuery(script, null), EntityIdConverter.intIdConverter);
    }

    private WhereClause whereClauseFor(Class<?> entity) {
        return whereClauses.containsKey(entity) ? whereClauses.get(entity) : WhereClause.EMPTY;
    }

    private boolean isQuote(char character) {
        return character == '\"' || character == '\'';
    }

    /**
     * With a null target nothing is attached or changed. synchronous and journal_mode are relaxed
     * for the bulk copy and restored by detachSourceDatabase; the path comes from the source
     * helper's own database file.
     */
    private void attachSourceDatabase(SqliteHelper sourceDatabase, SqliteHelper targetDatabase) {
        String source = sourceDatabase.getApplication().getDatabasePath(sourceDatabase.getDatabaseName()).getAbsolutePath();
        sourceDatabase.getReadableDatabase();
        if (targetDatabase != null) {
            SQLiteDatabase database = SQLiteDatabase.wrap(targetDatabase.getWritableDatabase());
            database.execSQL("PRAGMA synchronous = OFF");
            database.rawQuery("PRAGMA journal_mode = MEMORY", null).close();
            database.execSQL("ATTACH DATABASE '" + source + "' AS source");
        }
    }

    /**
     * Undoes attachSourceDatabase by detaching the alias and setting synchronous back to ON and
     * journal_mode to DELETE; transfer calls it from finally, so it also runs after failures.
     */
    private void detachSourceDatabase(SqliteHelper targetDatabase) {
        if (targetDatabase != null) {
            SQLiteDatabase targetWritable = SQLiteDatabase.wrap(targetDatabase.getWritableDatabase());
            targetWritable.execSQL("DETACH source");
            targetWritable.execSQL("PRAGMA synchronous = ON");
            targetWritable.rawQuery("PRAGMA journal_mode = DELETE", null).close();
        }
    }

    /**
     * Copies Address rows whose msg_id matches a copied message _id of the same account.
     */
    private void deleteAddresses(SqliteHelper targetDatabase, Map<String, String> messageAccounts) throws TransferException {
        for (Map.Entry<String,String> entry : messageAccounts.entrySet()) {
            final String messageIds = "msg_id IN (" + entry.getValue() + ")";
            final String where = buildWhereClause("account = " + entry.getKey(), messageIds);
            copyTable(Address.class, targetDatabase, where, 0);
        }
    }

    /**
     * The second phase runs only when the first returns Ok. Every exception, including the stop
     * signal and TransferException, is logged as a warning and returned as TransferResult.Failed,
     * and the source stays attached only for the length of this call.
     */
    @NotNull
    @Override
    public TransferResult transfer(SqliteHelper sourceDatabase,
                                   SqliteHelper targetDatabase, ShrinkTerminationCondition condition) {
        attachSourceDatabase(sourceDatabase, targetDatabase);
        try {
            TransferResult result = copyImmutableEntities(sourceDatabase, targetDatabase, condition);
            return TransferResult.isOk(result) ? copyMutableEntities(sourceDatabase, targetDatabase, condition) : result;
        } catch (Exception e) {
            log.w("Transfer failed: ", e);
            return new TransferResult.Failed(e);
        } finally {
            detachSourceDatabase(targetDatabase);
        }
    }

    /**
     * Renders the current cursor row as SQL literal text for IN lists: column 0 as an unquoted int
     * or long, column 0 double-quoted, or column 1, the account in SELECT _id, account queries,
     * double-quoted.
     */
    private interface EntityIdConverter {
        EntityIdConverter intIdConverter = new EntityIdConverter() {
            @Override
            public String convertToString(Cursor cursor) {
                return Integer.toString(cursor.getInt(0));
            }
        };

        EntityIdConverter quotedIdConverter = new EntityIdConverter() {
            @Override
            public String convertToString(Cursor cursor) {
                return "\"" + cursor.getString(0) + "\"";
            }
        };

        EntityIdConverter longIdConverter = new EntityIdConverter() {
            @Override
            public String convertToString(Cursor cursor) {
                return Long.toString(cursor.getLong(0));
            }
        };

        EntityIdConverter quotedAccountConverter = new EntityIdConverter() {
            @Override
            public String convertToString(Cursor cursor) {
                return "\"" + cursor.getString(1) + "\"";
            }
        };

        String convertToString(Cursor cursor);
    }

    /**
     * Two-step filter for first-phase tables: prepareWhereIdentifiers queries the source
     * connection for an id list, and formulate wraps that list into the WHERE text that copyTable
     * appends.
     */
    private enum WhereClause {
        EMPTY {
            @Override
            String formulate(String whereClauseId) {
                return "";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper sourceDatabase,
                                           String accountIdentifiers, TransferParams params) {
                // No identifiers are needed because formulate returns an empty clause and the
                // whole table is copied.
                return null;
            }
        },
        FOR_ACCOUNTS {
            @Override
            String formulate(String identifiers) {
                return "WHERE account IN (" + identifiers + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper sourceDatabase, String accountIdentifiers, TransferParams params) {
                // The quoted account list from copyImmutableEntities is used unchanged.
                return accountIdentifiers;
            }
        },
        FOR_PUSH_FILTERS {
            @Override
            String formulate(String identifiers) {
                return "WHERE item_id IN ( " + identifiers + ")";
            }

            @Override String prepareWhereIdentifiers(SqliteHelper sourceDatabase,
                                                     String accountIdentifiers, TransferParams params) {
                // Push filter actions follow the _id of push_filter_item rows owned by known
                // accounts, rendered as unquoted longs.
                Cursor cursor = selectIdsIfAccountExists(sourceDatabase, "push_filter_item", "_id", "account", accountIdentifiers);
                return joinIds(cursor, EntityIdConverter.longIdConverter);
            }
        },
        FOR_FILTER_CONDITIONS {
            @Override
            String formulate(String identifiers) {
                return "WHERE filter_id IN ( " + identifiers + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper sourceDatabase,
                                           String accountIdentifiers, TransferParams params) {
                // Filter conditions follow the quoted id of filters_table rows owned by known
                // accounts.
                Cursor cursor = selectIdsIfAccountExists(sourceDatabase, "filters_table", "id", "account", accountIdentifiers);
                return joinIds(cursor, EntityIdConverter.quotedIdConverter);
            }
        },
        FOR_ACCOUNT_KARMA_ACTION_LAST_DAYS {
            @Override String formulate(String whereClauseId) {
                return "WHERE _id IN ( " + whereClauseId + ")";
            }

            @Override String prepareWhereIdentifiers(SqliteHelper sourceDatabase,
                                                     String accountIdentifiers, TransferParams params) {
                TimeProvider timeProvider = params.getTimeProvider();
                // The cutoff is now minus the window: with now at 10,000 and a window of 3,000 it
                // is 7000, bound as a query argument, so only actions with delete_date at or after
                // 7000 are kept.
                String maxAgeStart = "" + (timeProvider.getCurrentTimeMillis() - params.getMaxAgeMillis());
                String sql = "SELECT _id FROM delete_action WHERE account IN (" + accountIdentifiers + ") " +
                             " AND delete_date >= ? ";
                Cursor cursor = sourceDatabase.getReadableDatabase().rawQuery(sql, new String[]{maxAgeStart});
                return joinIds(cursor, EntityIdConverter.intIdConverter);
            }
        },
        FOR_NEW_PUSH {
            @Override
            String formulate(String identifiers) {
                return "WHERE message_id IN ( " + identifiers + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper sourceDatabase,
                                           String accountIdentifiers, TransferParams params) {
                // New-mail push rows follow the quoted _ids of messages owned by known accounts in
                // the source.
                final Cursor cursor = selectIdsIfAccountExists(sourceDatabase, "mail_message", "_id", "account", accountIdentifiers);
                return joinIds(cursor, EntityIdConverter.quotedIdConverter);
            }
        },
        FOR_SEND_ATTACH_INFO {
            @Override
            String formulate(String identifiers) {
                return "WHERE send_params_id IN ( " + identifiers + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper sourceDatabase,
                                           String accountIdentifiers, TransferParams params) {
                // Attachment info follows the ids of persisted send parameters owned by known
                // accounts.
                final Cursor cursor = selectIdsIfAccountExists(sourceDatabase, "send_message_persist_parameters", "id", "account", accountIdentifiers);
                return joinIds(cursor, EntityIdConverter.longIdConverter);
            }
        },
        FOR_SEND_REMOVE_ATTACH_INDEX {
            @Override
            String formulate(String identifiers) {
                return "WHERE send_params_id IN ( " + identifiers + ")";
            }

            @Override
            String prepareWhereIdentifiers(SqliteHelper sourceDatabase,
                                           String accountIdentifiers, TransferParams params) {
                // Uses the same send-parameter query as FOR_SEND_ATTACH_INFO, applied to the
                // removed-attachment index table.
                final Cursor cursor = selectIdsIfAccountExists(sourceDatabase, "send_message_persist_parameters", "id", "account", accountIdentifiers);
                return joinIds(cursor, EntityIdConverter.longIdConverter);
            }
        };

        abstract String formulate(String whereClauseId);

        abstract String prepareWhereIdentifiers(SqliteHelper sourceDatabase,
                                                String accountIdentifiers, TransferParams params);

        /**
         * Selects one id column from the given table for rows whose account column is in the
         * already-quoted list; the cursor is closed by the joinIds call that consumes it.
         */
        protected Cursor selectIdsIfAccountExists(SqliteHelper sourceDatabase, String tableName, String entityIdColumn, String accountColumn, String accountIdentifiers) {
            String query = "SELECT " + entityIdColumn + " FROM " + tableName
                           + " WHERE " + accountColumn + " IN (" + accountIdentifiers + ")";
            final SQLiteDatabase sourceReadable = SQLiteDatabase.wrap(sourceDatabase.getReadableDatabase());
            return sourceReadable.rawQuery(query, null);
        }
    }

    /**
     * Renders an ORDER BY fragment such as ORDER BY sort_token DESC, or empty text when the sort
     * is NONE.
     */
    private static class OrderBy {
        private final String column;
        private final Sort sort;

        static final OrderBy EMPTY = new OrderBy("", Sort.NONE);

        private enum Sort {
            ASC, DESC, NONE
        }

        private OrderBy(String column, Sort sort) {
            this.column = column;
            this.sort = sort;
        }

        static OrderBy ascending(String value) {
            return new OrderBy(value, Sort.ASC);
        }

        static OrderBy descending(String value) {
            return new OrderBy(value, Sort.DESC);
        }

        String toSql() {
            return (sort != Sort.NONE ? "ORDER BY " + column + ' ' + sort.name() : "");
        }
    }
}
