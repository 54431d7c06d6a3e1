/*
 * Builds a single DELETE whose where clause matches the login column to the params, and runs it on
 * the executor named DATABASE. The count in the response comes straight from the number the delete
 * reports.
 */
package ru.pelraro.data.cmd.database.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes every pending sync action of one account (the params are its login); the response
 * count is the number of rows deleted.
 */
public class DeleteAllPendingSyncActionDbCmd extends DatabaseCommandBase<String, PendingSyncAction, Integer> {

    public DeleteAllPendingSyncActionDbCmd(Context context, String login) {
        super(context, PendingSyncAction.class, login);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> buildResponse(Dao<PendingSyncAction, Integer> dao)
            throws SQLException {
        DeleteBuilder<PendingSyncAction, Integer> deleteBuilder = dao.deleteBuilder();
        // Only this login's rows match; the pending actions of other accounts stay stored.
        deleteBuilder.where().eq(PendingSyncAction.COL_NAME_LOGIN, getParams());
        return new AsyncDbHandler.CommonResponse<>(deleteBuilder.delete());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        // The executor is looked up by the name DATABASE in the selector given.
        return executors.getExecutor("DATABASE");
    }
}
