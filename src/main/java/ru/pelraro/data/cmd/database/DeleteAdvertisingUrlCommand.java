/*
 * The params are the AdvertisingUrl entity itself, which the DAO deletes by the id it carries. The
 * delete runs on the database executor, and each delete that returns is logged at debug level
 * under the class's tag.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.ad.AdvertisingUrl;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Deletes a stored advertising url by its id; the count is 0 when no row has that id.
 */
@LogConfig(logLevel = Level.D, logTag = "DeleteAdvertisingUrlCommand")
public class DeleteAdvertisingUrlCommand extends DatabaseCommandBase<AdvertisingUrl, AdvertisingUrl, Integer> {

    private static final Log log = Log.getLog(DeleteAdvertisingUrlCommand.class);

    public DeleteAdvertisingUrlCommand(Context context, AdvertisingUrl params) {
        super(context, AdvertisingUrl.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> buildResponse(Dao<AdvertisingUrl, Integer> helper) throws SQLException {
        try {
            // Errors from the delete are caught here and handed back as a response holding the
            // exception, so they do not leave buildResponse.
            int deleted = helper.delete(getParams());
            // Logged after every delete that returns, a count of 0 included.
            log.d("advertising url deleted : " + getParams());
            return new AsyncDbHandler.CommonResponse<>(deleted);
        } catch (SQLException | IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
