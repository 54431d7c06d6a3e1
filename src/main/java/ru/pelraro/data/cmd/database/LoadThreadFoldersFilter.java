package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * The folders whose letters a thread shows: the account's folders that can be opened (access type
 * 0, as for the other thread selections), as a query to join the letters' folder on.
 */
public class LoadThreadFoldersFilter {

    private final Dao<MailBoxFolder, ?> folderDao;
    private final String account;

    public LoadThreadFoldersFilter(Dao<MailBoxFolder, ?> folderDao, String account) {
        this.folderDao = folderDao;
        this.account = account;
    }

    public QueryBuilder<MailBoxFolder, ?> buildFolderQuery() throws SQLException {
        QueryBuilder<MailBoxFolder, ?> builder = folderDao.queryBuilder();
        builder.where().eq(MailBoxFolder.COL_NAME_ACCOUNT, new SelectArg(account))
                .and().eq(MailBoxFolder.COL_NAME_ACCESS_TYPE, 0);
        return builder;
    }
}
