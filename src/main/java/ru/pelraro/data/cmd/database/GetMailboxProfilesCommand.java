/*
 * Reads every stored mailbox profile, keyed by a string id. It applies no filter and runs on the
 * database executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class GetMailboxProfilesCommand extends DatabaseCommandBase<Void, MailboxProfile, String> {

    public GetMailboxProfilesCommand(Context context) {
        super(context, MailboxProfile.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> dao) throws SQLException {
        // There is no where clause, so every row is returned, and an empty table gives an empty
        // list.
        List<MailboxProfile> mailboxProfiles = dao.queryBuilder().query();
        return new AsyncDbHandler.CommonResponse<>(mailboxProfiles);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }
}
