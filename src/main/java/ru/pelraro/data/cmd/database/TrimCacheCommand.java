/*
 * Drops entries from the ORMLite object cache of the message DAO, folder by folder, for one
 * account. For each folder held in the mail cache, it queries the message cache and then the
 * thread-representation cache for entries matching the account and folder, with a limit of 20. It
 * removes each returned entry's generated id from the object cache. Outbox folders get their
 * message query ordered by OutboxMessageComparator, while thread queries are never ordered. The
 * mail caches themselves are only read here.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import java.sql.SQLException;

import ru.pelraro.data.cache.BaseIndexedCache;
import ru.pelraro.data.cache.CacheIndexField;
import ru.pelraro.data.cache.IndexQuery;
import ru.pelraro.data.cache.MailCache;
import ru.pelraro.data.cache.MailMessageCacheMap;
import ru.pelraro.data.cache.MailThreadRepresentationCache;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class TrimCacheCommand extends DatabaseCommandBase<Void, MailMessage, Integer> {

    private static final Log log = Log.getLog(TrimCacheCommand.class);
    private final MailCache mailCache;

    private final String accountName;

    public TrimCacheCommand(Context context, MailCache mailCache, String accountName) {
        super(context, MailMessage.class, null);
        this.mailCache = mailCache;
        this.accountName = accountName;
    }

    /**
     * Removes from objectCache, under class cls, the generated id of every item that cache.select
     * returns for the query. The type bounds tie T to its id type, so the id passed matches what
     * the cache is keyed by. An empty selection removes nothing.
     */
    private <T extends RawId<ID> & Comparable<T>, ID> void removeCachedByQuery(Class<T> cls, ObjectCache objectCache,
                                                                               BaseIndexedCache<T, ID> cache, IndexQuery query) {
        for (T sortedItem : cache.select(query)) {
            objectCache.remove(cls, sortedItem.getGeneratedId());
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        // Both indexed caches and the DAO's object cache are fetched once and shared by every
        // folder iteration.
        MailMessageCacheMap messageCache = mailCache.getMessages();
        MailThreadRepresentationCache threadCache = mailCache.getThreadRepresentations();
        ObjectCache objectCache = dao.getObjectCache();
        for (MailBoxFolder folder : mailCache.getFolders().getAll()) {
            final IndexQuery.Builder messageIndexQueryBuilder = new IndexQuery.Builder()
                    .eq(CacheIndexField.ACCOUNT_NAME, accountName)
                    .eq(CacheIndexField.FOLDER_ID, folder.getId())
                    .limit(20);
            // Only outbox message queries get an explicit ordering, so in outbox folders the
            // entries the limit of 20 picks follow OutboxMessageComparator rather than whatever
            // order select otherwise uses.
            if (ContextualMailBoxFolder.isOutbox(folder)) {
                messageIndexQueryBuilder.orderBy(new OutboxMessageComparator());
            }
            removeCachedByQuery(MailMessage.class, objectCache, messageCache, messageIndexQueryBuilder.build());
            final IndexQuery threadIndexQueryBuilder = new IndexQuery.Builder()
                    .eq(CacheIndexField.ACCOUNT_NAME, accountName)
                    .eq(CacheIndexField.FOLDER_ID, folder.getId())
                    .limit(20)
                    .build();
            removeCachedByQuery(MailThreadRepresentation.class, objectCache, threadCache, threadIndexQueryBuilder);
        }
        // The count is fixed at 0, however many entries were removed.
        return new AsyncDbHandler.CommonResponse<>(0);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
