package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.cmd.CountersChangesDigest.ThreadFolderBundle;
import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class BaseThreadsAndMailsDbCmd<P, R, ID> extends DatabaseCommandBase<P, R, ID> {

    private final Context context;

    public BaseThreadsAndMailsDbCmd(Context context, Class<R> itemType, P params) {
        super(context, itemType, params);
        this.context = context;
    }

    private QueryBuilder<MailBoxFolder, Integer> buildFolderQuery(CountersChangesDigest digest, String login) throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> builder = this.<Dao<MailBoxFolder, Integer>, MailBoxFolder>getDao(MailBoxFolder.class).queryBuilder();
        builder.where().in("_id", digest.getFolderIds()).and().eq("account", login);
        return builder;
    }

    private QueryBuilder<MailThreadRepresentation, Object> buildRepresentationQuery(
            QueryBuilder<MailThread, String> threadQuery) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Object> builder = this.<Dao<MailThreadRepresentation, Object>, MailThreadRepresentation>getDao(MailThreadRepresentation.class).queryBuilder();
        builder.where().in("mail_thread", threadQuery.selectColumns("id"));
        return builder;
    }

    /**
     * Shorthand for applyFlagMask with a single bit index.
     */
    public static String applySingleFlag(String source, int flag, boolean add) {
        Map<Integer, Boolean> flags = new HashMap<>();
        flags.put(flag, add);
        return applyFlagMask(source, flags);
    }

    /**
     * Builds a SQL expression, not a value. Each key is a bit index, true sets that bit and false
     * clears it; keys must stay below 31 or the shift goes past the int sign bit.
     */
    public static String applyFlagMask(String source, Map<Integer, Boolean> flags) {
        int mask = 0;
        int negativeMask = 0;
        for (Map.Entry<Integer, Boolean> entry : flags.entrySet()) {
            if (entry.getValue()) {
                mask |= 1 << entry.getKey();
            } else {
                negativeMask |= 1 << entry.getKey();
            }
        }
        // Clear bits first, then set them: "(source & ~negativeMask) | mask", since & binds
        // tighter than | in SQL. With flags {2=true, 0=false}, mask is 4 and negativeMask is 1,
        // giving "( source & (~ 1) | 4 )". A key given twice keeps only its last value because the
        // map holds one entry per key.
        return "( " + source + " & (~ " + negativeMask + ") | " + mask + " )";
    }

    /**
     * Bounds value into [min, max]. If max is below min, min wins for low values and max for high
     * ones.
     */
    private int clamp(int min, int max, int value) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    protected QueryBuilder<MailThread, String> buildAccountThreadQuery(String login) throws SQLException {
        QueryBuilder<MailThread, String> builder = this.<Dao<MailThread, String>, MailThread>getDao(MailThread.class).queryBuilder();
        Where<MailThread, String> where = builder.where();
        where.eq("account", login);
        where.and().raw(String.format("%s = %s.%s", "id", "mail_thread_representation", "mail_thread"));
        return builder;
    }

    protected QueryBuilder<MailThread, String> buildThreadsByIdsQuery(String login, Collection<String> threadIds) throws SQLException {
        QueryBuilder<MailThread, String> builder = this.<Dao<MailThread, String>, MailThread>getDao(MailThread.class).queryBuilder();
        Where<MailThread, String> where = builder.where();
        where.eq("account", login);
        where.and().in("_id", threadIds);
        return builder;
    }

    protected int applyFolderCounters(CountersChangesDigest digest, String login) throws SQLException {
        int modifiedRows = 0;
        Dao<MailBoxFolder, Integer> dao = getDao(MailBoxFolder.class);
        QueryBuilder<MailBoxFolder, Integer> foldersBuilder = buildFolderQuery(digest, login);
        saveUndoInfo("folder", MailBoxFolder.class, foldersBuilder);
        for (MailBoxFolder folder : foldersBuilder.query()) {
            Long folderId = folder.getId();
            int totalDiff = digest.getMessagesCountDiff().getForFolder(folderId);
            int unreadDiff = digest.getUnreadCountDiff().getForFolder(folderId);
            // Folders with no net change are skipped, so they are neither written nor have their
            // last-modified time reset.
            boolean countersChanged = totalDiff != 0 || unreadDiff != 0;
            if (countersChanged) {
                // Floors the total at zero so a larger negative diff cannot leave a negative
                // count.
                folder.setMessagesCount(Math.max(folder.getMessagesCount() + totalDiff, 0));
                // Uses the just-updated message count as the ceiling, so unread never exceeds
                // total. For example, total 3 with a diff of -2 gives 1, and unread 2 with a diff
                // of 0 is clamped to 1.
                folder.setUnreadCount(clamp(0, folder.getMessagesCount(), folder.getUnreadMessagesCount() + unreadDiff));
                folder.resetLastModified();
                modifiedRows += dao.update(folder);
                // Meta threads mirror the system folder counters, so they must be updated after
                // the folder values are final.
                if (folder.isSystem()) {
                    modifiedRows += updateMetaThreadCounters(folder);
                }
            }
        }
        return modifiedRows;
    }

    /**
     * Copies the folder's counters into every meta thread of that account and folder, and returns
     * the number of rows updated.
     */
    protected int updateMetaThreadCounters(MailBoxFolder folder) throws SQLException {
        Dao<MetaThread, String> metaThreadDao = getDao(MetaThread.class);
        QueryBuilder<MetaThread, String> builder = metaThreadDao.queryBuilder();
        // The builder is filtered after this where is taken, but only the where is handed to the
        // update builder.
        Where<MetaThread, String> query = builder.where().eq("account", folder.getAccountName())
                .and().eq("folder_id", folder.getId());
        saveUndoInfo("meta_threads", MetaThread.class, builder);
        UpdateBuilder<MetaThread, String> updateBuilder = metaThreadDao.updateBuilder();
        updateBuilder.setWhere(query);
        updateBuilder.updateColumnValue("unread_count", folder.getUnreadMessagesCount());
        updateBuilder.updateColumnValue("messages_count", folder.getMessagesCount());
        return updateBuilder.update();
    }

    protected void refreshAccountCounters(String mailboxName) {
        Dao<MailBoxFolder, Integer> aDao = getDao(MailBoxFolder.class);
        try {
            List<MailBoxFolder> foldersList = aDao.queryBuilder()
                    .where().eq("account", mailboxName)
                    .query();
            CommonDataManager dataManager = CommonDataManager.getInstance(context);
            int currentUnreadCount = dataManager.countUnreadInFolders(foldersList);
            dataManager.setUnreadCount(context, mailboxName, currentUnreadCount);
        } catch (SQLException e) {
            // Failures are only logged here, so the stored account unread count can stay stale.
            e.printStackTrace();
        }
    }

    /**
     * Applies per-thread and per-folder diffs to the representations of the affected threads that
     * pass the filters. Representations whose (thread, folder) pair is not in the digest are left
     * untouched.
     */
    protected void applyThreadCounters(CountersChangesDigest digest, String login) throws SQLException {
        ArrayList<String> affectedIds = new ArrayList<>();
        Set<ThreadFolderBundle> affectedPairs = digest.getThreadFolderBundles();
        for (ThreadFolderBundle threadFolderBundle : affectedPairs) {
            affectedIds.add(threadFolderBundle.getThreadId());
        }
        Dao<MailThread, String> threadDao = getDao(MailThread.class);
        Dao<MailThreadRepresentation, Integer> representationDao = getDao(MailThreadRepresentation.class);
        QueryBuilder<MailThread, String> filterQuery = buildThreadsByIdsQuery(login, affectedIds);
        saveUndoInfo("mail_thread", MailThread.class, filterQuery);
        QueryBuilder<MailThreadRepresentation, Object> representationQuery = buildRepresentationQuery(filterQuery);
        saveUndoInfo("mail_thread_representation", MailThreadRepresentation.class, representationQuery);
        for (MailThreadRepresentation representation : representationQuery.query()) {
            MailThread parent = representation.getMailThread();
            String threadId = parent.getId();
            long representationFolderId = representation.getFolderId();
            ThreadFolderBundle key = new ThreadFolderBundle(threadId, representationFolderId);
            // A thread can have representations in several folders; only the exact pairs listed in
            // the digest are changed.
            if (affectedPairs.contains(key)) {
                // The message count is not clamped here, unlike the folder count, so it can go
                // negative. The unread and flagged counts below are then clamped against this new
                // value.
                representation.setMessagesCount(representation.getMessagesCount() + digest.getMessagesCountDiff().getForThread(threadId, representationFolderId));
                int clampedUnread = clamp(0, representation.getMessagesCount(), representation.getUnreadCount() + digest.getUnreadCountDiff().getForThread(threadId, representationFolderId));
                representation.setUnreadCount(clampedUnread);
                representation.setUnread(representation.getUnreadCount() > 0);
                representation.setFlaggedCount(clamp(0, representation.getMessagesCount(), representation.getFlaggedCount() + digest.getFlaggedCountDiff().getForThread(threadId, representationFolderId)));
                // The parent thread is saved only to refresh its last-modified time.
                parent.resetLastModified();
                representationDao.update(representation);
                threadDao.update(parent);
            }
        }
    }

}
