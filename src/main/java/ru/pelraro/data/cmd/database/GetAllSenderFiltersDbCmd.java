package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.LocalNotificationFilter;

/**
 * Reads the local notification filters of every account: each row is a sender whose letters
 * are not notified.
 */
public class GetAllSenderFiltersDbCmd
        extends DatabaseCommandBase<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Integer> {

    public GetAllSenderFiltersDbCmd(Context context) {
        super(context, LocalNotificationFilter.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> buildResponse(Dao<LocalNotificationFilter, Integer> dao)
            throws SQLException {
        List<LocalNotificationFilter> filters = dao.queryForAll();
        return new AsyncDbHandler.CommonResponse<>(filters, filters.size());
    }
}
