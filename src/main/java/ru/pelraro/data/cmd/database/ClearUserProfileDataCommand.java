/*
 * Deletes the user profile data rows whose email column equals the login passed as this command's
 * params, and returns the number of rows removed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

public class ClearUserProfileDataCommand extends DatabaseCommandBase<String, UserProfileData, String> {
    public ClearUserProfileDataCommand(Context context, String login) {
        super(context, UserProfileData.class, login);
    }

    @Override
    public AsyncDbHandler.CommonResponse<UserProfileData, String> buildResponse(Dao<UserProfileData, String> dao)
            throws SQLException {
        DeleteBuilder<UserProfileData, String> userProfileDataStringDeleteBuilder =
                dao.deleteBuilder();
        // The login string itself is the params object, so it is compared directly; if no row
        // matches, nothing is deleted and the count is zero.
        userProfileDataStringDeleteBuilder.where().eq("email", getParams());
        int res = userProfileDataStringDeleteBuilder.delete();
        return new AsyncDbHandler.CommonResponse<>(res);
    }
}
