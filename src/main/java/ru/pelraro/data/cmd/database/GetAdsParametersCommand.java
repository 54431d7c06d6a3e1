/*
 * Reads the single advertising-parameters row from the local database. It takes no parameters.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "GetAdsParametersCommand")
public class GetAdsParametersCommand extends DatabaseCommandBase<Void, AdvertisingParameters, Integer> {

    private static final Log log = Log.getLog(GetAdsParametersCommand.class);

    public GetAdsParametersCommand(Context context) {
        super(context, AdvertisingParameters.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingParameters, Integer> buildResponse(Dao<AdvertisingParameters, Integer> dao) throws SQLException {
        QueryBuilder<AdvertisingParameters, Integer> queryBuilder = dao.queryBuilder();
        // Only the first row is read, and any further rows are ignored.
        AdvertisingParameters res = queryBuilder.queryForFirst();
        if (res != null) {
            // The found row is paired with a count of 1. When the table is empty, the response
            // carries only a count of 0 and no item.
            return new AsyncDbHandler.CommonResponse<>(res, 1);
        } else {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
    }
}
