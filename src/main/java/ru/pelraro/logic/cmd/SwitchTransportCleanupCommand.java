package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearProfileDataCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.ReferenceTableStateKeeper;

/**
 * After an account's transport was switched (HTTP and IMAP keep different folders and letters),
 * drops everything stored for the account and saves the profile with its new transport; the
 * profile given is the one that already carries the new transport.
 */
public class SwitchTransportCleanupCommand extends ClearProfileDataCommand {

    public SwitchTransportCleanupCommand(Context context, MailboxProfile profile) {
        super(context, profile, ReferenceTableStateKeeper.getInstance(context).getRepoFactory());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> dao) throws SQLException {
        AsyncDbHandler.CommonResponse<MailboxProfile, String> cleared = super.buildResponse(dao);
        dao.update(getParams());
        return cleared;
    }
}
