/*
 * Loads one mail folder with a single query filtered on both account and "_id", and returns the
 * first match.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;

public class LoadFolderDirect extends DatabaseCommandBase<AccountAndIdParams<Long>, MailBoxFolder, Integer> {
    public LoadFolderDirect(Context context, AccountAndIdParams<Long> params) {
        super(context, MailBoxFolder.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> buildResponse(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> queryBuilder = dao.queryBuilder();
        Where<MailBoxFolder, Integer> where = queryBuilder.where();
        where.eq("account", getParams().getAccount())
                .and().eq("_id", getParams().getId());
        // queryForFirst gives null when no row matches, and the response carries that null as is,
        // unlike LoadFolder, which substitutes an empty folder.
        return new AsyncDbHandler.CommonResponse<>(queryBuilder.queryForFirst());
    }
}
