/*
 * Deletes every pending-operation row that matches both an account login and a folder id, in one
 * SQL DELETE built on the ORMLite DAO passed to buildResponse. The nested Params value carries
 * these two keys and defines equality and hashing over both of them.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.PendingOperation;

public class ClearPendingOperationDbCmd extends DatabaseCommandBase<ClearPendingOperationDbCmd.Params, PendingOperation, Integer> {

    public ClearPendingOperationDbCmd(Context context, Params params) {
        super(context, PendingOperation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<PendingOperation, Integer> buildResponse(Dao<PendingOperation, Integer> dao) throws SQLException {
        DeleteBuilder<PendingOperation, Integer> deleteBuilder = dao.deleteBuilder();
        // The two conditions are joined with AND, so rows of the same account in other folders,
        // and rows of other accounts in this folder, are kept.
        deleteBuilder.where().eq("account", getParams().getLogin()).and().eq("folder_id", getParams().getFolderId());
        // The response carries the number of rows the DELETE removed, which is zero when nothing
        // matched.
        return new AsyncDbHandler.CommonResponse<>(deleteBuilder.delete());
    }

    public static class Params {

        private final String login;

        private final long folderId;

        public Params(String login, long folderId) {
            this.login = login;
            this.folderId = folderId;
        }

        public String getLogin() {
            return login;
        }

        public long getFolderId() {
            return folderId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }

            Params params = (Params) o;

            if (folderId != params.folderId) {
                return false;
            }
            // A null login equals only another null login.
            return login != null ? login.equals(params.login) : params.login == null;

        }

        @Override
        public int hashCode() {
            int result = login != null ? login.hashCode() : 0;
            // Folds the 64-bit folder id into an int by XORing its high and low halves; for
            // example, folderId 1 gives 1 ^ 0 = 1, so the result is 31 times the login hash plus
            // 1.
            result = 31 * result + (int) (folderId ^ (folderId >>> 32));
            return result;
        }
    }
}
