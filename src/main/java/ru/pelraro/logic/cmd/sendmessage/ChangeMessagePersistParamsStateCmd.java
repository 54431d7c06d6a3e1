/*
 * Updates the send state of one stored send-message parameter row, picked by row id, and also
 * writes its error message and, when one is given, an error status id. The state goes through an
 * ORMLite update builder. The error columns go through a raw UPDATE that reuses that builder's
 * WHERE text, so both statements aim at the same row. The response carries only the state update's
 * row count; the raw update's count is discarded. Params is an immutable value holder with
 * field-by-field equality.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class ChangeMessagePersistParamsStateCmd extends DatabaseCommandBase<ChangeMessagePersistParamsStateCmd.Params, SendMessagePersistParamsImpl, Long> {

    public ChangeMessagePersistParamsStateCmd(Context context, Params params) {
        super(context, SendMessagePersistParamsImpl.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> buildResponse(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        UpdateBuilder<SendMessagePersistParamsImpl, Long> updateBuilder = dao.updateBuilder();
        // The Where is kept in a variable because its statement text is appended to the raw UPDATE
        // below.
        Where<SendMessagePersistParamsImpl, Long> where = updateBuilder.where().idEq(getParams().getRowId());
        updateBuilder.updateColumnValue("state", getParams().getState());
        // This is the number of rows whose state was set, for example 1 when a row with this id
        // exists and 0 when none does.
        int result = updateBuilder.update();
        // The argument list and the SET clause both test the same isEmpty condition, so the number
        // of ? placeholders always matches the number of arguments.
        String[] args = buildUpdateArgs();
        StringBuilder sql = new StringBuilder();
        // This raw UPDATE reuses the WHERE clause above, so it writes the error columns only on
        // the row selected above.
        sql.append("UPDATE `").append("send_message_persist_parameters").append('`')
                .append(" SET `").append("sending_error_message").append('`')
                .append("=?");
        appendErrorStatusClause(sql);
        sql.append(" WHERE ").append(where.getStatement());
        // The raw update runs on every call, including when the two-argument Params constructor
        // left the error message null.
        dao.updateRaw(sql.toString(), args);
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    /**
     * Adds the second assignment only when idStatus is non-empty. With null or "" the error status
     * column is left untouched.
     */
    private StringBuilder appendErrorStatusClause(StringBuilder sql) {
        if (TextUtils.isEmpty(getParams().getIdStatus())) {
            return sql;
        }
        sql.append(", `").append("_id_error_status").append('`')
                .append("=?");
        return sql;
    }

    /**
     * Returns one or two arguments in placeholder order: message "timeout" with status "42" gives
     * {"timeout", "42"}, and message "timeout" with no status gives {"timeout"}.
     */
    private String[] buildUpdateArgs() {
        return TextUtils.isEmpty(getParams().getIdStatus()) ?
                new String[]{getParams().getErrorMessage()} : new String[]{getParams().getErrorMessage(), getParams().getIdStatus()};
    }

    /**
     * Immutable request values: the target row id, the new state, and the optional error message
     * and error status id.
     */
    public static class Params {
        private final SendMessageState state;

        private final String errorMessage;

        private final String idStatus;

        private final Long rowId;

        /**
         * This form leaves both the error message and the error status id null.
         */
        public Params(Long rowId, SendMessageState mailState) {
            this(rowId, mailState, null, null);
        }

        public Params(Long rowId, SendMessageState mailState, String errorMessage, String idStatus) {
            this.rowId = rowId;
            state = mailState;
            this.errorMessage = errorMessage;
            this.idStatus = idStatus;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getIdStatus() {
            return idStatus;
        }

        public Long getRowId() {
            return rowId;
        }

        public SendMessageState getState() {
            return state;
        }

        /**
         * Equal when all four fields match. The state is compared by reference, and the other
         * three fields use null-aware equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }

            Params params = (Params) o;

            if (state != params.state) {
                return false;
            }

            if (errorMessage != null ? !errorMessage.equals(params.errorMessage) : params.errorMessage != null) {
                return false;
            }

            if (idStatus != null ? !idStatus.equals(params.idStatus) : params.idStatus != null) {
                return false;
            }

            if (rowId != null) {
                return rowId.equals(params.rowId);
            } else {
                return params.rowId == null;
            }
        }

        @Override
        public int hashCode() {
            int result = state != null ? state.hashCode() : 0;
            result *= 31;
            result += errorMessage != null ? errorMessage.hashCode() : 0;
            result *= 31;
            result += idStatus != null ? idStatus.hashCode() : 0;
            result *= 31;
            result += rowId != null ? rowId.hashCode() : 0;
            return result;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mState=" + state +
                    ", mErrorMessage='" + errorMessage + '\'' +
                    ", mIdStatus='" + idStatus + '\'' +
                    ", mRowId=" + rowId +
                    '}';
        }
    }
}
