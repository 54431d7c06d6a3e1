/*
 * Clears chosen change bits on thread representation rows, given their ids, in a single SQL
 * UPDATE, and reports how many rows changed. createMarksUpdateBuilder sets the column expressions
 * and is the hook that subclasses extend with more columns. clearMarks then adds the WHERE on the
 * ids and runs the update.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;

public class ClearThreadsMarksDbCmd extends BaseThreadsDbCmd<ClearThreadsMarksDbCmd.Params> {

    public ClearThreadsMarksDbCmd(Context context, Params params) {
        super(context, params);
    }

    private int clearMarks(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        UpdateBuilder<MailThreadRepresentation, Integer> updateBuilder = createMarksUpdateBuilder(dao);
        // Rows are matched on the _id column against the de-duplicated id set from Params.
        updateBuilder.where().in("_id", getParams().threadIds);
        return updateBuilder.update();
    }

    /**
     * Builds only the SET part of the update; the caller adds the WHERE, so the builder returned
     * here must not carry one.
     */
    protected UpdateBuilder<MailThreadRepresentation, Integer> createMarksUpdateBuilder(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        UpdateBuilder<MailThreadRepresentation, Integer> updateBuilder = dao.updateBuilder();
        // keep every change bit except the ones being cleared
        int newChangesValue = ~getParams().changesBitmask.getBits();
        // For example, bits 0b0101 give the mask ~5 = -6, written as a signed decimal, and a row
        // with changes 7 becomes 7 & -6 = 2. The column name is escaped by the builder itself.
        String expression = String.format("%s & %d", updateBuilder.escapeColumnName("changes"), newChangesValue);
        updateBuilder.updateColumnExpression("changes", expression);
        return updateBuilder;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> buildResponse(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        int updated = clearMarks(dao);
        return new AsyncDbHandler.CommonResponse<>(updated);
    }

    public static class Params {
        private final Collection<Integer> threadIds;
        private final ChangesBitmask changesBitmask;

        public Params(Collection<Integer> threadIds, ChangesBitmask changesBitmask) {
            // The ids are copied into a HashSet, which drops duplicates and makes equality
            // independent of order and of later changes to the caller's collection.
            this.threadIds = new HashSet<>(threadIds);
            this.changesBitmask = changesBitmask;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            return threadIds.equals(params.threadIds) && changesBitmask.equals(params.changesBitmask);
        }

        @Override
        public int hashCode() {
            int result = threadIds.hashCode();
            result = 31 * result + changesBitmask.hashCode();
            return result;
        }
    }
}
