/*
 * Inserts one pending sync action row built from a Params value (action type, record id, payload
 * string and immediate flag). It returns the created entity with the count reported by dao.create.
 * Params is a plain value holder whose equality covers all four fields.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.logic.content.sync.SyncActionType;

public class InsertSyncActionToDb extends DatabaseCommandBase<InsertSyncActionToDb.Params, PendingSyncAction, Integer> {
    public InsertSyncActionToDb(Context context, Params params) {
        super(context, PendingSyncAction.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingSyncAction, Integer> buildResponse(Dao<PendingSyncAction, Integer> dao) throws SQLException {
        // A new entity is built on every call and written with create, which always inserts rather
        // than updating an existing row.
        PendingSyncAction action = new PendingSyncAction(getParams().getActionType(), getParams().getRecordId(), getParams().getData(), getParams().isImmediate());
        int linesChanged = dao.create(action);
        return new AsyncDbHandler.CommonResponse<>(action, linesChanged);
    }

    public static class Params {
        private SyncActionType actionType;
        private int recordId;
        private String data;
        private boolean immediate;

        /**
         * The three-argument form leaves immediate at its default of false.
         */
        public Params(SyncActionType actionType, int recordId, String data) {
            this.actionType = actionType;
            this.recordId = recordId;
            this.data = data;
        }

        /**
         * Delegates to the three-argument constructor first, then sets the flag.
         */
        public Params(SyncActionType actionType, int recordId, String data, boolean immediate) {
            this(actionType, recordId, data);
            this.immediate = immediate;
        }

        public int getRecordId() {
            return recordId;
        }

        public SyncActionType getActionType() {
            return actionType;
        }

        public String getData() {
            return data;
        }

        public boolean isImmediate() {
            return immediate;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            // Equality compares every field: actionType by enum identity, data with a
            // null-tolerant check, and the two primitives directly. hashCode uses the same four
            // fields, so equal Params produce equal hashes.
            return recordId == params.recordId && immediate == params.immediate && actionType == params.actionType && Objects.equals(data, params.data);
        }

        @Override
        public int hashCode() {
            return Objects.hash(actionType, recordId, data, immediate);
        }
    }
}
