/*
 * Sets or clears the mail-check-disabled column of one mailbox profile row, found by its id,
 * through an ORMLite update builder, and wraps the number of rows changed in a response. The
 * constructor packs the profile id and the flag into a Params value. That value's equality covers
 * the command class, the id and the flag, so two commands built with the same arguments compare
 * equal.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

public class UpdateMailCheckProfileCommand extends DatabaseCommandBase<UpdateMailCheckProfileCommand.Params, MailboxProfile, String> {

    public UpdateMailCheckProfileCommand(Context context, String profileId, boolean mailCheckDisabled) {
        super(context, MailboxProfile.class, new Params(UpdateMailCheckProfileCommand.class, profileId, mailCheckDisabled));
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> mailboxesDao) throws SQLException {
        UpdateBuilder<MailboxProfile, String> updateBuilder = mailboxesDao.updateBuilder();
        // Only the "mail_check_disabled" column is written, and only on rows whose "_id" equals
        // the profile id.
        updateBuilder.updateColumnValue("mail_check_disabled", getParams().mailCheckDisabled)
                .where().eq("_id", getParams().profileId);
        // update() returns the count of rows written, which is 0 when no profile has that id.
        int result = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    public static final class Params {
        private final Class<?> commandClass;
        private final String profileId;
        private final boolean mailCheckDisabled;

        public Params(Class<UpdateMailCheckProfileCommand> commandClass, String profileId, boolean mailCheckDisabled) {
            this.commandClass = commandClass;
            this.profileId = profileId;
            this.mailCheckDisabled = mailCheckDisabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;

            Params params = (Params) o;

            return mailCheckDisabled == params.mailCheckDisabled && commandClass.equals(params.commandClass) && profileId.equals(params.profileId);

        }

        @Override
        public int hashCode() {
            // The hash mixes the same three fields that equals compares, so equal Params always
            // hash alike.
            int result = commandClass.hashCode();
            result = 31 * result + profileId.hashCode();
            result = 31 * result + (mailCheckDisabled ? 1 : 0);
            return result;
        }
    }
}
