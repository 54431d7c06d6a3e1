/*
 * Stores advertising parameters through createOrUpdate, which inserts or updates depending on
 * whether a row with the object's id exists. It saves the object returned by copy() on the params
 * rather than the params object itself, and returns that copy in the response. The count is always
 * 1, and the status createOrUpdate returns is not used.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UpdateAdsParametersCommand")
public class UpdateAdsParametersCommand extends DatabaseCommandBase<AdvertisingParameters, AdvertisingParameters, Integer> {

    private static final Log LOG = Log.getLog(UpdateAdsParametersCommand.class);

    public UpdateAdsParametersCommand(Context context, AdvertisingParameters params) {
        super(context, AdvertisingParameters.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingParameters, Integer> buildResponse(Dao<AdvertisingParameters, Integer> dao) throws SQLException {
        final AdvertisingParameters parametersCopy = getParams().copy();
        dao.createOrUpdate(parametersCopy);
        return new AsyncDbHandler.CommonResponse<>(parametersCopy, 1);
    }
}
