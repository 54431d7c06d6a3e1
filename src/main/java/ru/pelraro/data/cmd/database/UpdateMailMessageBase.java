/*
 * Base for commands that change mail message rows and then bring counters in line with the change.
 * A subclass builds a digest of counter changes, and buildResponse applies it to folder counters,
 * recomputes the account counters for the login, then applies thread counters. The command runs on
 * the executor named "DATABASE".
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.ServerCommandBaseParams;

public abstract class UpdateMailMessageBase<P extends ServerCommandBaseParams> extends BaseThreadsAndMailsDbCmd<P, MailMessage, Integer> {

    protected UpdateMailMessageBase(Context context, P params) {
        super(context, MailMessage.class, params);
    }

    protected abstract CountersChangesDigest buildCountersDigest(Dao<MailMessage, Integer> dao) throws SQLException;

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) {
        try {
            // The subclass performs its row updates while building the digest, so every counter
            // step below sees rows that are already changed.
            CountersChangesDigest countersChanges = buildCountersDigest(dao);
            String accountName = getParams().getLogin();
            applyFolderCounters(countersChanges, accountName);
            refreshAccountCounters(accountName);
            applyThreadCounters(countersChanges, accountName);
            // The response carries the digest together with the undo holder that the subclass
            // filled while updating.
            return new AsyncDbHandler.CommonResponse<>(countersChanges, getUndoHolder());
        } catch (SQLException e) {
            e.printStackTrace();
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector s) {
        return s.getExecutor("DATABASE");
    }
}
