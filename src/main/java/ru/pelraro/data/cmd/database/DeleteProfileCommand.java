package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes the stored row of a mailbox profile (found by its login); the response count is the
 * number of rows deleted.
 */
public class DeleteProfileCommand extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {

    public DeleteProfileCommand(Context context, MailboxProfile profile) {
        super(context, MailboxProfile.class, profile);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> dao)
            throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.deleteById(getParams().getLogin()));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }
}
