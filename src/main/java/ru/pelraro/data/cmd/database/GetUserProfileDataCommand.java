/*
 * Reads every stored UserProfileData row with an unfiltered query and wraps the whole list in a
 * CommonResponse. The command takes no parameters, so null is passed as its params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

public class GetUserProfileDataCommand extends DatabaseCommandBase<Void, UserProfileData, String> {

    public GetUserProfileDataCommand(Context context) {
        super(context, UserProfileData.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<UserProfileData, String> buildResponse(Dao<UserProfileData, String> dao)
            throws SQLException {
        List<UserProfileData> users = dao.queryBuilder().query();
        return new AsyncDbHandler.CommonResponse<>(users);
    }
}
