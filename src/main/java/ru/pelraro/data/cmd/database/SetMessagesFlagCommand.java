/*
 * Runs one SQL UPDATE on the message table through ORMLite on the database executor. The new value
 * of the changes column is an SQL expression built from the column name and the flag index, so the
 * change happens inside the database without reading the letters first.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Arrays;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sets the flag of one local change on the listed letters of the account as sent: the bit of the
 * "changes" column is cleared, so the letters no longer count as changed offline. The response
 * carries the number of letters updated.
 */
public class SetMessagesFlagCommand extends DatabaseCommandBase<SetMessagesFlagCommand.Params, MailMessage, Integer> {

    public SetMessagesFlagCommand(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) throws SQLException {
        UpdateBuilder<MailMessage, Integer> builder = dao.updateBuilder();
        builder.updateColumnExpression(MailMessage.COL_NAME_LOCAL_CHANGES_BITMASK,
                BaseThreadsAndMailsDbCmd.applySingleFlag(MailMessage.COL_NAME_LOCAL_CHANGES_BITMASK, getParams().flagIndex, false));
        // The cast passes the ids as the varargs array, so each id is one element of the IN list.
        // The account condition leaves ids of other accounts untouched.
        builder.where().in("_id", (Object[]) getParams().messageIds)
                .and().eq(MailMessage.COL_NAME_ACCOUNT, getParams().login);
        // update() returns the number of rows the statement changed, which becomes the response
        // value.
        return new AsyncDbHandler.CommonResponse<>(builder.update());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    public static class Params {
        private final int flagIndex;
        private final String[] messageIds;
        private final String login;

        /**
         * The ids are copied, so a caller that later changes its array does not change these
         * params or their hash.
         */
        private Params(int flagIndex, String[] messageIds, String login) {
            this.flagIndex = flagIndex;
            this.messageIds = Arrays.copyOf(messageIds, messageIds.length);
            this.login = login;
        }

        public static Params create(int flagIndex, String[] messageIds, String login) {
            return new Params(flagIndex, messageIds, login);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            // Arrays.equals compares ids in order, so the same ids listed in another order make
            // unequal params.
            return flagIndex == params.flagIndex && Arrays.equals(messageIds, params.messageIds)
                    && login.equals(params.login);
        }

        @Override
        public int hashCode() {
            int result = flagIndex;
            result = 31 * result + Arrays.hashCode(messageIds);
            result = 31 * result + login.hashCode();
            return result;
        }
    }
}
