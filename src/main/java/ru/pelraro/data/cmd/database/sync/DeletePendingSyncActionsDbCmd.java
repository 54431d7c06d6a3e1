/*
 * Walks the params' actions once to gather two id lists. It deletes the matching records through a
 * dao fetched for the record class, then deletes the actions by their own ids. Params compare by
 * value: record class, column and the actions list.
 */
package ru.pelraro.data.cmd.database.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.sync.PendingSyncAction;

/**
 * Drops stored sync actions (sent, or undone) together with the records of what they send; the
 * records are of the class given and are found by their column of the actions' ids. The response
 * counts the actions dropped.
 */
public class DeletePendingSyncActionsDbCmd extends DatabaseCommandBase<DeletePendingSyncActionsDbCmd.Params, PendingSyncAction, Integer> {

    public static class Params {
        private final Class<?> recordClass;
        private final String columnId;
        private final List<PendingSyncAction> actions;

        public Params(Class<?> recordClass, String columnId, List<PendingSyncAction> actions) {
            this.recordClass = recordClass;
            this.columnId = columnId;
            // The list is copied, so later changes to the caller's list do not change what is
            // deleted.
            this.actions = new ArrayList<>(actions);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            // Record class and column must not be null here, or equals throws.
            return recordClass.equals(params.recordClass) && columnId.equals(params.columnId) && actions.equals(params.actions);
        }

        @Override
        public int hashCode() {
            return Objects.hash(recordClass, columnId, actions);
        }
    }

    public DeletePendingSyncActionsDbCmd(Context context, Params params) {
        super(context, PendingSyncAction.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> buildResponse(@NonNull Dao<PendingSyncAction, Integer> dao) throws SQLException {
        List<Integer> actionIds = new ArrayList<>();
        List<Integer> recordIds = new ArrayList<>();
        // Each action gives two ids: getId for its own row and getActionId for its record. For
        // example, actions 7 and 8 pointing at records 31 and 32 yield [7, 8] and [31, 32].
        for (PendingSyncAction action : getParams().actions) {
            actionIds.add(action.getId());
            recordIds.add(action.getActionId());
        }
        Dao<?, ?> recordDao = getDao(getParams().recordClass);
        DeleteBuilder<?, ?> records = recordDao.deleteBuilder();
        records.where().in(getParams().columnId, recordIds);
        // Records go first; if this delete throws, no action has been removed yet. The number of
        // records removed is not returned.
        records.delete();
        // Only the actions removed are counted, 2 in the example above.
        return new AsyncDbHandler.CommonResponse<>(dao.deleteIds(actionIds));
    }
}
