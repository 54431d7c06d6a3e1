/*
 * Does everything the parent insert does and then, only when that response carries no exception,
 * deletes the AdsStatistic rows for the same url strings. create returns this class for the
 * one-time action type.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "InsertAndCleanAdvertisingUrlCommand")
public class InsertAndCleanAdvertisingUrlCommand extends InsertAdvertisingUrlCommand {

    protected InsertAndCleanAdvertisingUrlCommand(Context context, Collection<AdvertisingUrl> advertisingUrls) {
        super(context, advertisingUrls);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> buildResponse(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> response = super.buildResponse(dao);
        if (!response.hasException()) {
            deleteStatisticsByUrls(getUrlStrings());
        }
        return response;
    }

    private void deleteStatisticsByUrls(Collection<String> urls) throws SQLException {
        // Uses the statistics DAO obtained from the base class, not the advertising URL DAO passed
        // to buildResponse. An SQLException here propagates after the URLs have already been
        // replaced.
        DeleteBuilder<AdsStatistic, ?> deleteBuilder = getDao(AdsStatistic.class).deleteBuilder();
        deleteBuilder.where().in("url", urls);
        deleteBuilder.delete();
    }
}
