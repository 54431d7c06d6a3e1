/*
 * Reads one account's actions sorted by id and groups them by type, keeping the order in which
 * each type first appears. Each group goes, with one shared CompositeCreator, to that type's
 * factory. The creator gets its daos from this command, and the pending actions of all groups are
 * appended to one queue.
 */
package ru.pelraro.data.cmd.database.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseDaoProvider;
import ru.pelraro.data.cmd.database.sync.base.CompositeCreator;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.logic.cmd.sync.base.PendingAction;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.sync.SyncActionType;

/**
 * Reads the account's stored sync actions, in the order they were stored, and turns them into the
 * pending actions that replay them, type by type (the first stored type first). The response's
 * object is the queue of pending actions (empty when nothing waits).
 */
public class SelectPendingSyncActionCommand extends DatabaseCommandBase<String, PendingSyncAction, Integer> {

    public SelectPendingSyncActionCommand(Context context, MailboxContext mailboxContext) {
        // The profile's login is the params, matched against the login column.
        super(context, PendingSyncAction.class, mailboxContext.getProfile().getLogin());
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> buildResponse(@NonNull Dao<PendingSyncAction, Integer> dao) throws SQLException {
        List<PendingSyncAction> actions = dao.queryBuilder().orderBy("id", true)
                .where().eq(PendingSyncAction.COL_NAME_LOGIN, getParams()).query();
        // A LinkedHashMap keeps types in first-seen order. Stored types A, B, A with ids 1, 2, 3
        // give A [1, 3] then B [2], so all of A's pending actions come before B's.
        Map<SyncActionType, List<PendingSyncAction>> byType = new LinkedHashMap<>();
        for (PendingSyncAction action : actions) {
            List<PendingSyncAction> ofType = byType.get(action.getActionType());
            if (ofType == null) {
                ofType = new ArrayList<>();
                byType.put(action.getActionType(), ofType);
            }
            ofType.add(action);
        }
        // The anonymous provider hands the creator this command's getDao, so records are read
        // through the same data source.
        CompositeCreator creator = new CompositeCreator(new DatabaseDaoProvider() {
            @Override
            public <T> Dao<T, Object> getDao(Class<T> entityClass) {
                return SelectPendingSyncActionCommand.this.getDao(entityClass);
            }
        });
        Queue<PendingAction> pendingActions = new LinkedList<>();
        try {
            for (Map.Entry<SyncActionType, List<PendingSyncAction>> entry : byType.entrySet()) {
                // The second part of what collectActions returns is the queue of pending actions
                // added here.
                pendingActions.addAll(entry.getKey().getSyncActionsFactory().collectActions(creator, entry.getValue()).getSecond());
            }
        } catch (IOException e) {
            // The IOException is wrapped so buildResponse keeps throwing only SQLException, with
            // the cause kept.
            throw new SQLException("Unable to read the records of the stored sync actions", e);
        }
        return new AsyncDbHandler.CommonResponse<>(pendingActions);
    }
}
