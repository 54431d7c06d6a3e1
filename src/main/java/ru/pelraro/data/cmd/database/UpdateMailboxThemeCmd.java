/*
 * Writes a single column, the theme, of the mailbox profile rows whose _id equals the profile id,
 * in one UPDATE built from the two values carried in Params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Stores the theme the server reports for a mailbox profile, selected by its id (the login). The
 * count is the number of profiles changed.
 */
public class UpdateMailboxThemeCmd extends DatabaseCommandBase<UpdateMailboxThemeCmd.Params, MailboxProfile, String> {

    public UpdateMailboxThemeCmd(Context context, String profileId, String theme) {
        super(context, MailboxProfile.class, new Params(profileId, theme));
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> mailboxesDao) throws SQLException {
        // Only the theme column is set and no profile is read first, so a missing profile is not
        // an error and simply leads to a count of 0.
        UpdateBuilder<MailboxProfile, String> updateBuilder = mailboxesDao.updateBuilder();
        updateBuilder.updateColumnValue(MailboxProfile.COL_NAME_THEME, getParams().getTheme())
                .where().eq("_id", getParams().getProfileId());
        // update() returns the number of rows changed, which becomes the response count; it is 0
        // when no profile has that id.
        return new AsyncDbHandler.CommonResponse<>(updateBuilder.update());
    }

    public static final class Params {
        private final String profileId;
        private final String theme;

        public Params(String profileId, String theme) {
            this.profileId = profileId;
            this.theme = theme;
        }

        public String getProfileId() {
            return profileId;
        }

        public String getTheme() {
            return theme;
        }
    }
}
