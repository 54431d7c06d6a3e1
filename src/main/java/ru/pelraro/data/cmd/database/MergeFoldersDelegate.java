package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Merge delegate for folders, scoped to the account in the owning command's params.
 */
@LogConfig(logLevel = Level.I, logTag = "MailboxFolderIntegerDbMergerDelegate")
class MergeFoldersDelegate extends DbMergerDelegate<Long, MailBoxFolder, Integer> {

    private static final Log log = Log.getLog(MergeFoldersDelegate.class);
    private MergeFolders folders;
    private final Dao<MailboxProfile, String> accountDao;

    public MergeFoldersDelegate(MergeFolders folders, Dao<MailBoxFolder, Integer> dao, Dao<MailboxProfile, String> accountDao, Comparator<MailBoxFolder> foldersComparator) {
        super(dao, foldersComparator);
        this.folders = folders;
        this.accountDao = accountDao;
    }

    /**
     * Deletes every folder of the account. An SQL error is printed and 0 is returned.
     */
    private int deleteAllItems() {
        int removed;
        try {
            List<MailBoxFolder> toDelete = getDao().queryForEq("account", folders.getParams().getAccount());
            removed = getDao().delete(toDelete);
        } catch (SQLException e) {
            e.printStackTrace();
            removed = 0;
        }
        return removed;
    }

    @Override
    public int removeTopTail(MailBoxFolder item) {
        int deleted = 0;
        try {
            if (item == null) {
                deleted = deleteAllItems();
            } else {
                Where<MailBoxFolder, Integer> deleteQuery = getDao().queryBuilder()
                        .orderBy("_id", true).where()
                        .eq("account", folders.getParams().getAccount()).
                                and().le("_id", item.getIndex()).
                                and().ne("_id", item.getId());
                deleted = getDao().delete(deleteQuery.query());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.d(deleted + " items removed before chunk");
        removedCount += deleted;
        return deleted;
    }

    @Override
    public ContentMerger.Range getRange() {
        return ContentMerger.Range.ENTITY;
    }

    @Override
    public void onMergeCompleted() {
        super.onMergeCompleted();
        if (changedCount != 0 || removedCount != 0) {
            try {
                UpdateBuilder<MailboxProfile, String> updateBuilder = accountDao.updateBuilder();
                updateBuilder.updateColumnValue("settings_synced", false).where()
                        .eq("_id", folders.getParams().getAccount());
                updateBuilder.update();
            } catch (SQLException e) {
                log.e("Strange things happen there", e);
            }
        }
        // The account's unread counter, which the home-screen widgets show, follows its folders.
        try {
            CommonDataManager dataManager = CommonDataManager.getInstance(folders.getContext());
            String account = folders.getParams().getAccount();
            dataManager.setUnreadCount(folders.getContext(), account, dataManager.countUnreadInFolders(getDao().queryForEq("account", account)));
        } catch (SQLException e) {
            log.e("Unable to count the account's unread letters", e);
        }
    }

    @Override
    protected PreparedQuery<MailBoxFolder> createQuery(QueryBuilder<MailBoxFolder, Integer> builder, MailBoxFolder item, MailBoxFolder dbItem, List<MailBoxFolder> items) throws SQLException {
        return builder.orderBy("_id", true).where()
                .eq("account", folders.getParams().getAccount())
                .prepare();
    }

    @Override
    public void mapFrom(MailBoxFolder from, MailBoxFolder to) {
        MailBoxFolder.map(from, to);
    }

    @Override
    public int removeBottomTail(MailBoxFolder item) {
        int deleted = 0;
        try {
            if (item == null) {
                deleted = deleteAllItems();
            } else {
                Where<MailBoxFolder, Integer> deleteQuery = getDao().queryBuilder()
                        .orderBy("_id", true).where()
                        .eq("account", folders.getParams().getAccount()).
                                and().gt("_id", item.getId()).
                                and().ne("_id", item.getId());
                deleted = getDao().delete(deleteQuery.query());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        log.d(deleted + " items removed after chunk");
        removedCount += deleted;
        return deleted;
    }
}
