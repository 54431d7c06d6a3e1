/*
 * Selects banner content rows using conditions that an AdsQueryFilter writes into the where
 * clause; the filter can obtain daos for other entities through the command.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SelectMultipleBannersContent")
public class SelectMultipleBannersContent extends DatabaseCommandBase<AdsQueryFilter, BannersContent, Integer> {

    private static final Log LOG = Log.getLog(SelectMultipleBannersContent.class);

    public SelectMultipleBannersContent(Context context, AdsQueryFilter params) {
        super(context, BannersContent.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<BannersContent, Integer> buildResponse(Dao<BannersContent, Integer> dao) throws SQLException {
        // The method reference adapts this command's getDao to the filter's DaoProvider interface,
        // so the filter can reach other daos while building its conditions.
        AdsQueryFilter.DaoProvider daoProvider = this::getDao;
        Where<BannersContent, Integer> where = dao.queryBuilder().where();
        // The filter writes its conditions into this where clause, and where.query() then runs
        // them and returns every matching row.
        getParams().applyTo(daoProvider, where);
        return new AsyncDbHandler.CommonResponse<>(where.query());
    }
}
