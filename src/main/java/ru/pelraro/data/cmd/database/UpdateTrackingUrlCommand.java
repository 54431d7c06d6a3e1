/*
 * Writes the given advertising URL back to its row and returns the number of rows updated. A
 * SQLException or IllegalStateException is caught and returned inside the response instead of
 * being thrown.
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

@LogConfig(logLevel = Level.D, logTag = "IncrementTrackingUrlAttemptCountCommand")
public class UpdateTrackingUrlCommand extends DatabaseCommandBase<AdvertisingUrl, AdvertisingUrl, Integer> {

    private static final Log log = Log.getLog(UpdateTrackingUrlCommand.class);

    public UpdateTrackingUrlCommand(Context context, AdvertisingUrl params) {
        super(context, AdvertisingUrl.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingUrl, Integer> buildResponse(Dao<AdvertisingUrl, Integer> helper) throws SQLException {
        try {
            log.d("ATTEMPT COUNT will be updated : " + getParams());
            // The update is matched by the entity's id, so it returns 0 when no row with that id
            // is stored.
            int updated = helper.update(getParams());
            log.d("success ATTEMPT COUNT updated : " + getParams());
            return new AsyncDbHandler.CommonResponse<>(updated);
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
