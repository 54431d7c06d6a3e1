/*
 * Loads one mail folder by account and folder id. buildResponse fetches every folder of the
 * account through buildQuery and picks, in memory, the one whose getId equals the requested id.
 * When no folder matches, it returns an empty MailBoxFolder. The command runs on the executor
 * named "DATABASE".
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadFolder extends LoadEntity<Long, MailBoxFolder> {

    public LoadFolder(Context context, AccountAndIdParams<Long> params) {
        super(context, MailBoxFolder.class, params);
    }

    /**
     * Linear scan that returns the first folder with a matching id, or null when none matches or
     * the list is empty.
     */
    private MailBoxFolder findFolderById(List<MailBoxFolder> folders, long id) {
        for (MailBoxFolder folder : folders) {
            if (folder.getId() == id) {
                return folder;
            }
        }
        return null;
    }

    private List<MailBoxFolder> queryFolders(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> queryBuilder = buildQuery(dao);
        List<MailBoxFolder> folders = dao.query(queryBuilder.prepare());
        return folders;
    }

    @Override
    protected QueryBuilder<MailBoxFolder, Integer> buildQuery(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> queryBuilder = dao.queryBuilder();
        Where<MailBoxFolder, Integer> where = queryBuilder.where();
        where.eq("account", getParams().getAccount());
        return queryBuilder;
    }

    @Override
    protected MailBoxFolder createEmpty() {
        return new MailBoxFolder();
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        List<MailBoxFolder> folders = queryFolders(dao);
        MailBoxFolder folder = findFolderById(folders, getParams().getId());
        return new AsyncDbHandler.CommonResponse<>(folder == null ? createEmpty() : folder);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
