/*
 * Base for commands that change folders, their messages and their meta threads within one account.
 * Each helper builds a WHERE clause scoped to the account, passes the query to saveUndoInfo before
 * updating, then lets a subclass hook fill in the SET part, and sums the affected rows. After
 * folder and meta thread updates, DAOs that are UpdatableObjectsDao reload the touched rows by the
 * ids gathered before the update. updateFolders also recomputes the account's unread counter.
 */
package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdateFolderBase")
public abstract class UpdateFolderBase<P, R, ID> extends DatabaseCommandBase<P, R, ID> {

    private static final Log log = Log.getLog(UpdateFolderBase.class);

    /**
     * The returned count is added into the result of updateThreadsInFolders, so the hook has to
     * run the update itself.
     */
    protected abstract int applyThreadUpdate(UpdateBuilder<MetaThread, Long> updateBuilder) throws SQLException;

    /**
     * updateFoldersByIds calls no update() of its own and takes this hook's return value as its
     * row count.
     */
    protected abstract int applyFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> updateBuilder) throws SQLException;

    /**
     * Only configures the builder; updateFolderItems runs the update and counts the rows.
     */
    protected abstract void applyFolderIdUpdate(UpdateBuilder<MailBoxFolder, Long> updateBuilder) throws SQLException;


    /**
     * Only configures the builder; updateMessagesByFolderInfo runs the update.
     */
    protected abstract void applyMessageUpdate(UpdateBuilder<MailMessage, Integer> updateBuilder) throws SQLException;

    /**
     * Receives the message query after it has been handed to saveUndoInfo and before the update
     * builder is made.
     */
    protected abstract void configureMessageQuery(QueryBuilder<MailMessage,Integer> builder) throws SQLException ;

    /**
     * Gets the shared where clause together with the update builder; updateMessagesByFolderIds
     * runs the update afterwards.
     */
    protected abstract void applyMessageConditionUpdate(Where<MailMessage, Integer> messageQuery, UpdateBuilder<MailMessage, Integer> messageUpdate) throws SQLException ;

    public UpdateFolderBase(Context context, Class<R> recordClass, P params) {
        super(context, recordClass, params);
    }

    private int updateFoldersByIds(String account, List<Long> ids) throws SQLException {
        final Dao<MailBoxFolder, Integer> folderIntegerDao = getDao(MailBoxFolder.class);
        final QueryBuilder<MailBoxFolder, Integer> queryBuilder = folderIntegerDao.queryBuilder();
        final Where<MailBoxFolder, Integer> queryWhere = queryBuilder.where();
        queryWhere.in("_id", ids).and();
        queryWhere.eq("account", account);
        saveUndoInfo("folder", MailBoxFolder.class, queryBuilder);
        List<Integer> rowIds = new ArrayList<>();
        // The rows are read before the update, so their generated ids are known for the refresh
        // that follows it.
        for (MailBoxFolder folder : queryBuilder.query()) {
            rowIds.add(folder.getGeneratedId());
        }
        final UpdateBuilder<MailBoxFolder, Integer> updateBuilder = folderIntegerDao.updateBuilder();
        updateBuilder.setWhere(queryWhere);
        int result = applyFolderUpdate(updateBuilder);
        // As for the meta threads below: the folders list would show the old counters until a sync.
        if (folderIntegerDao instanceof UpdatableObjectsDao) {
            ((UpdatableObjectsDao<MailBoxFolder, Integer>) folderIntegerDao).refresh(rowIds);
        }
        return result;
    }

    /**
     * The unread counter is recomputed after every call, even when no folder row was changed.
     */
    protected int updateFolders(String account, List<Long> ids) throws SQLException {
        int result = updateFoldersByIds(account, ids);
        refreshFolderCounters(account);
        return result;
    }

    /**
     * updateMessagesByFolderInfo gets its DAO through this overridable method instead of calling
     * getDao directly.
     */
    protected <T> Dao<T, Integer> daoFor(Class<T> clazz) {
        return getDao(clazz);
    }

    /**
     * Each id gets its own query, snapshot and update, and the counts are summed; ids 3 and 7 with
     * one row each give 2, and an empty list gives 0.
     */
    protected int updateFolderItems(String account, List<Long> ids) throws SQLException {
        int result = 0;

        final Dao<MailBoxFolder, Long> folderLongDao = getDao(MailBoxFolder.class);
        for (long id: ids) {
            final QueryBuilder<MailBoxFolder, Long> folderQueryBuilder = folderLongDao.queryBuilder();
            final Where<MailBoxFolder, Long> folderQueryWhere = folderQueryBuilder.where();
            folderQueryWhere.eq("account", account).and();
            folderQueryWhere.eq("_id", id);
            saveUndoInfo("folder", MailBoxFolder.class, folderQueryBuilder);
            final UpdateBuilder<MailBoxFolder, Long> folderUpdateBuilder = folderLongDao.updateBuilder();
            folderUpdateBuilder.setWhere(folderQueryWhere);
            applyFolderIdUpdate(folderUpdateBuilder);
            result += folderUpdateBuilder.update();
        }
        return result;
    }

    private Where<MailMessage, Integer> buildMessageWhere(StatementBuilder<MailMessage, Integer> statementBuilder, long folderId , String account, String id ) throws SQLException {
        final Where<MailMessage, Integer> messageQueryWhere = statementBuilder.where();
        messageQueryWhere.eq("mFolder", folderId).and();
        messageQueryWhere.eq("account", account).and();
        // The message id has its dashes removed, so "12-34" is compared as "1234". Only messages
        // strictly after it match, not the named message itself.
        messageQueryWhere.gt("_id", id.replace("-",""));
        return messageQueryWhere;
    }

    /**
     * One snapshot and one update per FolderInfo, summed the same way as in updateFolderItems.
     */
    protected int updateMessagesByFolderInfo(String account, List<FolderInfo> infos) throws SQLException {
        int result = 0;

        final Dao<MailMessage, Integer> messageIntegerDao = daoFor(MailMessage.class);
        for (FolderInfo info : infos) {
            final QueryBuilder<MailMessage, Integer> messageQueryBuilder = messageIntegerDao.queryBuilder();
            final Where<MailMessage, Integer> messageQueryWhere = buildMessageWhere(messageQueryBuilder, info.getFolderId(), account, info.getMessageId());
            saveUndoInfo("mail_message", MailMessage.class, messageQueryBuilder);
            final UpdateBuilder<MailMessage, Integer> messageUpdateBuilder = messageIntegerDao.updateBuilder();
            messageUpdateBuilder.setWhere(messageQueryWhere);
            applyMessageUpdate(messageUpdateBuilder);
            result += messageUpdateBuilder.update();
        }
        return result;
    }

    protected int updateMessagesByFolderIds(String account, List<Long> ids) throws SQLException {

        final Dao<MailMessage, Integer> messageIntegerDao = getDao(MailMessage.class);
        final QueryBuilder<MailMessage, Integer> messageQueryBuilder = messageIntegerDao.queryBuilder();
        final Where<MailMessage, Integer> messageQueryWhere = messageQueryBuilder.where();
        // All folder ids share a single query and a single update, unlike the per-item loops
        // above.
        messageQueryWhere.in("mFolder", ids).and();
        messageQueryWhere.eq("account", account);
        saveUndoInfo("mail_message", MailMessage.class, messageQueryBuilder);
        configureMessageQuery(messageQueryBuilder);
        final UpdateBuilder<MailMessage, Integer> messageUpdateBuilder = messageIntegerDao.updateBuilder();
        messageUpdateBuilder.setWhere(messageQueryWhere);
        applyMessageConditionUpdate(messageQueryWhere, messageUpdateBuilder);

        return messageUpdateBuilder.update();
    }

    protected int updateThreadsInFolders(String account, List<Long> folderIds) throws SQLException {

        int result = 0;
        final Dao<MetaThread, Long> metaThreadDao = getDao(MetaThread.class);
        for(long folderId : folderIds) {
            final QueryBuilder<MetaThread, Long> threadQueryBuilder = metaThreadDao.queryBuilder();
            final Where<MetaThread, Long> threadQueryWhere = threadQueryBuilder.where();
            threadQueryWhere.eq("account", account).and();
            threadQueryWhere.eq("folder_id", folderId);
            saveUndoInfo("meta_threads", MetaThread.class, threadQueryBuilder);
            // The ids are gathered per folder before the update, from the same where clause the
            // update uses.
            List<Long> ids = new ArrayList<>();
            for (MetaThread thread : threadQueryBuilder.query()) {
                ids.add(thread.getGeneratedId().longValue());
            }
            final UpdateBuilder<MetaThread, Long> threadUpdateBuilder = metaThreadDao.updateBuilder();
            threadUpdateBuilder.setWhere(threadQueryWhere);
            result += applyThreadUpdate(threadUpdateBuilder);
            // The update goes past the object cache, which would hand out the rows as they were
            // (the list would keep a moved meta thread until the next sync): they are read again.
            if (metaThreadDao instanceof UpdatableObjectsDao) {
                ((UpdatableObjectsDao<MetaThread, Long>) metaThreadDao).refresh(ids);
            }
        }

       return result;
    }

   /**
    * Counts unread messages across every folder of the account. A SQLException is only logged,
    * which leaves the stored counter unchanged.
    */
   protected void refreshFolderCounters(String account) {
        final Dao<MailBoxFolder, Integer> folderDao = getDao(MailBoxFolder.class);
        try {
            List<MailBoxFolder> folders = folderDao.queryBuilder().where().eq("account", account).query();
            CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
            int unreadCount = dataManager.countUnreadInFolders(folders);
            dataManager.setUnreadCount(getContext(), account, unreadCount);
        } catch (SQLException e) {
            log.e(e.toString());
        }
    }

}
