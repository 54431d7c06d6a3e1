/*
 * Selects messages with attachments, taken from the 20 newest messages of the profile's login,
 * that sit in folders whose access_type is 0.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;

public class SelectMailsWithAttachmentsFromDb extends SelectMailHeadersCmd {

    private Dao<MailBoxFolder, Integer> folderDao;

    public SelectMailsWithAttachmentsFromDb(Context context, MailboxContext mailboxContext) {
        super(context, new Params(mailboxContext.getProfile().getLogin(), 20l));
        folderDao = getDao(MailBoxFolder.class);
    }

    private QueryBuilder<MailBoxFolder, Integer> accessibleFoldersQuery() throws SQLException {
        // Used as a subquery that returns folder _id values. It filters only on access_type, so
        // the account restriction comes from the newest-messages window of the header query.
        QueryBuilder<MailBoxFolder, Integer> foldersQueryBuilder = folderDao.queryBuilder().selectColumns("_id");
        foldersQueryBuilder.setWhere(foldersQueryBuilder.where().eq("access_type", 0));
        return foldersQueryBuilder;
    }

    @Override
    protected void applyFilter(Where<MailMessage, Integer> where) throws SQLException {
        where.eq("has_attach", Boolean.TRUE).and().in("mFolder", accessibleFoldersQuery());
    }

}
