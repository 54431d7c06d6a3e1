/*
 * Upserts a copy of user profile data keyed by email. If a row with the same email exists, the
 * copy takes that row's id, so createOrUpdate updates it; otherwise a new row is created. Only the
 * number of rows changed is returned.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

public class InsertUserProfileDataCommand extends DatabaseCommandBase<UserProfileData, UserProfileData, Integer> {

    public InsertUserProfileDataCommand(Context context, UserProfileData params) {
        super(context, UserProfileData.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<UserProfileData, Integer> buildResponse(Dao<UserProfileData, Integer> dao) throws SQLException {
        UserProfileData data = getParams().copy();
        // If several rows share the email, the first one returned by the query is the one updated.
        UserProfileData existed = dao.queryBuilder().where().eq("email", data.getEmail()).queryForFirst();
        if (existed != null) {
            data.setId(existed.getId());
        }
        Dao.CreateOrUpdateStatus status = dao.createOrUpdate(data);
        return new AsyncDbHandler.CommonResponse<>(status.getNumLinesChanged());
    }
}
