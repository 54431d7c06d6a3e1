/*
 * Clears the status_undo flag on the pending sync action that matches the params' id and login. It
 * first records those rows through saveUndoInfo. The response carries the updated row count and
 * the undo holder.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.sync.PendingSyncAction;

public class UpdateUndoStatusPendingSyncCommand extends
        DatabaseCommandBase<PendingSyncAction, PendingSyncAction, Integer> {

    public UpdateUndoStatusPendingSyncCommand(Context context, PendingSyncAction params) {
        super(context, PendingSyncAction.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> buildResponse(
            @NonNull Dao<PendingSyncAction, Integer> storage)
            throws SQLException {
        QueryBuilder<PendingSyncAction, Integer> queryBuilder = storage.queryBuilder();
        // The IN clause here is given just the single id of the params.
        Where<PendingSyncAction, Integer> where = queryBuilder.where().in("id", getParams().getId())
                .and().eq("login", getParams().getLogin());
        // The snapshot is taken from the same query before the update runs, so undo can restore
        // the earlier flag values.
        saveUndoInfo("pending_sync_actions", PendingSyncAction.class, queryBuilder);
        UpdateBuilder<PendingSyncAction, Integer> updateBuilder = storage.updateBuilder();
        // Reusing the query's where clause keeps the updated rows identical to the ones that were
        // recorded.
        updateBuilder.setWhere(where);
        updateBuilder.updateColumnValue("status_undo", Boolean.FALSE);
        int result = updateBuilder.update();
        return new AsyncDbHandler.CommonResponse<>(result, getUndoHolder());
    }
}
