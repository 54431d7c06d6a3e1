/*
 * Replaces or refreshes one account's stored meta threads with a freshly received list.
 * buildResponse keeps the DAO it is handed, deletes stale rows first, then creates or updates each
 * incoming thread, and adds up the changed-row counts into the response. Params builds a
 * message-id range once, from the thread list and the optional bounds, using RangeBuilder.
 * deleteStaleThreads uses that range, or wipes the whole account when mode is 0. The reference
 * repository is kept in step: references are saved for each thread before its row is written, and
 * removed for deleted rows.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MergeMetaThreads")
public class MergeMetaThreads extends DatabaseCommandBase<MergeMetaThreads.Params, MetaThread, Integer> {
    private static final Log log = Log.getLog(MergeMetaThreads.class);
    private final MailEntityReferenceRepository referenceRepository;
    /**
     * Null until buildResponse assigns it, so getDao and every helper that uses it may only run
     * inside buildResponse.
     */
    private Dao<MetaThread, Integer> dao;

    public MergeMetaThreads(Context context, Params params, ReferenceRepoFactory referenceRepoFactory) {
        super(context, MetaThread.class, params);
        referenceRepository = referenceRepoFactory.create(getDataSource());
    }

    /**
     * Matches on the given query instead of the instance id. When no row matches, the instance is
     * inserted. Otherwise it takes the existing row's id, so update overwrites that row rather
     * than adding a duplicate. Returns the DAO's changed-row count.
     */
    private <T extends RawId<ID>, ID> int createOrUpdate(Dao<T, ID> dao, T instance, PreparedQuery<T> query) throws SQLException {
        T existingInstance = dao.queryForFirst(query);
        if (existingInstance == null) {
            return dao.create(instance);
        }
        instance.setGeneratedId(dao.extractId(existingInstance));
        return dao.update(instance);
    }

    private Dao<MetaThread, Integer> getDao() {
        return dao;
    }

    private int updateExistingThreads() throws SQLException {
        int updateResult = 0;
        for (MetaThread item : getParams().getThreads()) {
            // A thread is matched by folder_id plus account, so each incoming thread overwrites at
            // most the first stored thread of the same folder for this account.
            PreparedQuery<MetaThread> selection = getDao().queryBuilder().where().eq("folder_id", item.getFolderId()).and().eq("account", getParams().getAccountName()).prepare();
            referenceRepository.saveForThread(item);
            updateResult += createOrUpdate(getDao(), item, selection);
        }
        log.d("Updated " + updateResult + " meta threads");
        return updateResult;
    }

    private int deleteStaleThreads() throws SQLException {
        ChunkIdsRange range = getParams().getRange();
        // mode 0 drops every meta thread of the account
        boolean fullNeedToMerge = getParams().getMode() == 0;
        if (fullNeedToMerge) {
            DeleteBuilder<MetaThread, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("account", getParams().getAccountName());
            // References of the META_THREAD type for the account are cleared along with the rows,
            // but the returned count covers only the deleted rows.
            referenceRepository.deleteByType(MailEntityType.META_THREAD, getParams().getAccountName());
            return deleteBuilder.delete();
        }
        // The range is null only when the thread list was empty and a bound was missing; then
        // nothing is deleted unless mode is 0.
        if (range != null) {
            QueryBuilder<MetaThread, Integer> query = getDao().queryBuilder();
            Where<MetaThread, Integer> where = query.where();
            where.and(
                    where.eq("account", getParams().getAccountName()),
                    where.or(
                            where.le("local_last_message_id", range.getFromId()).and().ne("local_last_message_id", ""),
                            where.le("server_last_message_id", range.getFromId())
                    ));
            // Rows are loaded before deletion, rather than removed by a DeleteBuilder, so that
            // each one's references can be removed first.
            List<MetaThread> staleThreads = query.query();
            for (MetaThread staleThread : staleThreads) {
                referenceRepository.deleteForThread(staleThread);
            }
            return getDao().delete(staleThreads);
        }
        return 0;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MetaThread, Integer> buildResponse(Dao<MetaThread, Integer> dao) throws SQLException {
        this.dao = dao;
        int baseResult = deleteStaleThreads();
        baseResult += updateExistingThreads();
        return new AsyncDbHandler.CommonResponse<>(baseResult);
    }

    /**
     * Computes the range Params keeps. With no threads it uses the two bounds, or null if either
     * is missing. With a missing bound it spans the first and last thread's last message ids.
     * Otherwise it merges both.
     */
    private static class RangeBuilder {

        private final List<MetaThread> threads;
        private final String fromId;
        private final String toId;

        public RangeBuilder(List<MetaThread> threads, String fromId, String toId) {
            this.threads = threads;
            this.fromId = fromId;
            this.toId = toId;
        }

        /**
         * Assumes a non-empty list; buildRange calls this only after its isEmpty check.
         */
        private String firstLastMessageId() {
            return threads.get(0).getLastMessageId();
        }

        private String lastLastMessageId() {
            return threads.get(threads.size() - 1).getLastMessageId();
        }

        private boolean hasNullBound() {
            return fromId == null || toId == null;
        }

        @Nullable
        private ChunkIdsRange rangeFromBounds() {
            return hasNullBound()
                    ? null
                    : new ChunkIdsRange(fromId, toId);
        }

        private ChunkIdsRange rangeFromThreads() {
            return new ChunkIdsRange(firstLastMessageId(), lastLastMessageId());
        }

        /**
         * Widens the bounds by string comparison. Example: threads with first id "0200" and last
         * id "0100", fromId "0150", toId "0050": "0200" is greater than "0150", so chunkIdTo is
         * "0200". "0100" is not less than "0050", so chunkIdFrom is "0050". chunkIdTo becomes the
         * range's fromId.
         */
        private ChunkIdsRange mergedRange() {
            String chunkIdTo = firstLastMessageId().compareTo(fromId) > 0
                    ? firstLastMessageId() : fromId;
            String chunkIdFrom = lastLastMessageId().compareTo(toId) < 0
                    ? lastLastMessageId() : toId;
            return new ChunkIdsRange(chunkIdTo, chunkIdFrom);
        }

        @Nullable
        public ChunkIdsRange buildRange() {
            if (threads.isEmpty()) {
                return rangeFromBounds();
            }
            if (hasNullBound()) {
                return rangeFromThreads();
            }
            return mergedRange();
        }

    }

    public static class Params {
        private final List<MetaThread> threads;
        private final String accountName;
        @Nullable
        private final ChunkIdsRange range;
        private final int mode;

        public Params(List<MetaThread> threads, String accountName, @Nullable String startId,
                      @Nullable String endId, int mode) {
            this.threads = threads;
            this.accountName = accountName;
            this.mode = mode;
            // The range is fixed at construction; later changes to the list, which is stored as
            // given, do not alter it.
            range = new RangeBuilder(threads, startId, endId).buildRange();
        }

        public String getAccountName() {
            return accountName;
        }

        @Nullable
        public ChunkIdsRange getRange() {
            return range;
        }

        public List<MetaThread> getThreads() {
            return threads;
        }

        public int getMode() {
            return mode;
        }
    }

    private static class ChunkIdsRange {
        private String fromId;
        private String toId;

        public ChunkIdsRange(String fromId, String toId) {
            this.fromId = fromId;
            this.toId = toId;
        }

        public String getFromId() {
            return fromId;
        }

    }
}
