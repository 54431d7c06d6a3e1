/*
 * Selects representations of one account's threads whose `changes` column shares at least one bit
 * with a given ChangesBitmask. The query combines an IN subquery of the account's threads from the
 * inherited buildAccountThreadQuery with a raw bitwise comparison. Params equality and hashing
 * cover both the account and the mask.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;

public class SelectLocalChangedThreadsDbCmd
        extends BaseThreadsDbCmd<SelectLocalChangedThreadsDbCmd.Params> {

    public SelectLocalChangedThreadsDbCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> buildResponse(
            Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        int changesMaskBitMask = getParams().changesMask.getBits();
        QueryBuilder<MailThreadRepresentation, Integer> changedItems = dao.queryBuilder();
        // rawComparison writes the column, the formatted operator and the value, which gives
        // `changes & N <> 0`. For a mask of 5, a row with changes 4 matches (4 & 5 = 4), but a row
        // with changes 2 does not (2 & 5 = 0).
        List<MailThreadRepresentation> items = changedItems.where()
                .in("mail_thread", buildAccountThreadQuery(getParams().accountId))
                .and()
                .rawComparison("changes",
                        String.format(" & %d <> ", changesMaskBitMask), 0)
                .query();
        return new AsyncDbHandler.CommonResponse<>(items);
    }

    public static class Params {
        private final String accountId;
        private final ChangesBitmask changesMask;

        public Params(String accountId, ChangesBitmask changesMask) {
            this.accountId = accountId;
            this.changesMask = changesMask;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            return changesMask.equals(params.changesMask) && accountId.equals(params.accountId);
        }

        /**
         * Both fields must be non-null. The hash is 31 times the account hash plus the mask bits.
         */
        @Override
        public int hashCode() {
            int result = accountId.hashCode();
            result = 31 * result + changesMask.getBits();
            return result;
        }
    }
}
