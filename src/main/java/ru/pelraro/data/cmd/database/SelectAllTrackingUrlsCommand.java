/*
 * Reads every stored advertising URL, logs the list at debug level, and returns it in one response
 * on the DATABASE executor. It takes no parameters.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SelectAllTrackingUrlsCommand")
public class SelectAllTrackingUrlsCommand extends DatabaseCommandBase<Void, AdvertisingUrl, Integer> {

    private static final Log LOG = Log.getLog(SelectAllTrackingUrlsCommand.class);

    public SelectAllTrackingUrlsCommand(Context context, Void params) {
        super(context, AdvertisingUrl.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> buildResponse(Dao<AdvertisingUrl, Integer> dao) throws SQLException {
        // The method declares SQLException, but both SQLException and IllegalStateException from
        // the query are caught and returned inside the response. Callers therefore see failures as
        // a response, not an exception.
        try {
            List<AdvertisingUrl> all = dao.queryBuilder().query();
            // Logging turns the whole list into a string, so its cost grows with the number of
            // rows.
            LOG.d("AdvertisingUrls : " + Arrays.toString(all.toArray()));
            return new AsyncDbHandler.CommonResponse<>(all);
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        } catch (IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
