/*
 * Narrows the inherited thread message query to messages with attachments that lie in folders
 * whose access_type is 0. The folder condition is a subquery over folder _id rather than a fetched
 * list of ids.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;

public class SelectMailsWithAttachmentsInThreadFromDb extends SelectMessagesInThreadDbCmd {

    private Dao<MailBoxFolder, Integer> folderDao;

    SelectMailsWithAttachmentsInThreadFromDb(Context context, Params params) {
        super(context, params);
        // The folder DAO is fetched once here and reused each time the filter is built.
        folderDao = getDao(MailBoxFolder.class);
    }

    private QueryBuilder<MailBoxFolder, Integer> accessibleFoldersQuery() throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> foldersQueryBuilder = folderDao.queryBuilder().selectColumns("_id");
        foldersQueryBuilder.setWhere(foldersQueryBuilder.where().eq("access_type", 0));
        return foldersQueryBuilder;
    }

    @Override
    protected void applyThreadFilter(Where<MailMessage, String> where) throws SQLException {
        super.applyThreadFilter(where);
        where.and()
                .eq("has_attach", Boolean.TRUE)
                .and().in("mFolder", accessibleFoldersQuery());
    }
}
