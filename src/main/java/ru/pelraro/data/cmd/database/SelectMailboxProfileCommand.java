/*
 * Reads one mailbox profile whose `_id` equals the profile id passed as the command's params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

public class SelectMailboxProfileCommand extends DatabaseCommandBase<String, MailboxProfile, String> {

    public SelectMailboxProfileCommand(Context context, String profileId) {
        super(context, MailboxProfile.class, profileId);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> dao) throws SQLException {
        QueryBuilder<MailboxProfile, String> profileBuilder = dao.queryBuilder();
        profileBuilder.where().eq("_id", getParams());
        MailboxProfile profile = profileBuilder.queryForFirst();
        // The count is set to 1 whether or not queryForFirst found a row.
        return new AsyncDbHandler.CommonResponse<>(profile, 1);
    }
}
