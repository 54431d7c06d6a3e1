/*
 * Records undo information for database changes in an undo table through an ORMLite DAO. Callers
 * add TableUndoInfo entries, which sit only in memory until flush writes them as rows that share
 * one operation id. getIterator later reads back just the rows of the newest operation and
 * rebuilds TableUndoInfo objects from them. Column names and values travel as JSON array strings,
 * one row per added entry.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.data.dao.GlobalContentDaoProvider;
import ru.pelraro.data.entities.UndoOperation;

/**
 * Keeps the saved rows in the undo operations table, so that an undo outlives the process. Each
 * flush stores what was added since as one operation with the next operation id; the iterator
 * hands out the rows of the last operation, the last saved first, so that after they are removed
 * the operation before becomes the last.
 */
public class PersistentUndoHolder implements UndoHolder {

    private final Dao<UndoOperation, Integer> dao;

    /**
     * Entries added since the last flush, in add order; flush empties the list only after every
     * entry has been written.
     */
    private final List<TableUndoInfo> added = new ArrayList<>();

    public PersistentUndoHolder(Context context) {
        dao = GlobalContentDaoProvider.getDao(context, UndoOperation.class);
    }

    @Override
    public void add(TableUndoInfo info) {
        added.add(info);
    }

    @Override
    public void flush() {
        try {
            // The new operation id is one above the largest stored id, so stored rows with
            // operation ids 4 and 5 make the next flush use 6.
            int operationId = (int) dao.queryRawValue("SELECT MAX(`" + UndoOperation.COL_NAME_OPERATION_ID
                    + "`) FROM `" + UndoOperation.TABLE_NAME + "`") + 1;
            for (TableUndoInfo info : added) {
                dao.create(new UndoOperation(operationId, new JSONArray(Arrays.asList(info.getColumnNames())).toString(),
                        new JSONArray(Arrays.asList(info.getValues())).toString(), info.getTableName(),
                        info.getEntityClass().getName(), info.isDeletion()));
            }
            added.clear();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public CloseableIterator getIterator(final boolean remove) {
        final Iterator<UndoOperation> rows;
        try {
            // Descending _ID returns the rows of the newest operation in reverse creation order,
            // so the last change is replayed first. query() runs here, so the returned iterator
            // walks rows that have already been read.
            rows = dao.queryBuilder().orderBy(UndoOperation._ID, false).where()
                    .raw("`" + UndoOperation.COL_NAME_OPERATION_ID + "` = (SELECT MAX(`"
                            + UndoOperation.COL_NAME_OPERATION_ID + "`) FROM `" + UndoOperation.TABLE_NAME + "`)")
                    .query().iterator();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return new CloseableIterator() {
            @Override
            public boolean hasNext() {
                return rows.hasNext();
            }

            @Override
            public Object next() {
                UndoOperation row = rows.next();
                try {
                    if (remove) {
                        dao.delete(row);
                    }
                    return new TableUndoInfo(Class.forName(row.getClazz()), row.getTable(),
                            toArray(row.getColumns()), toArray(row.getValues()), row.isWithRemoveNewEntity());
                } catch (SQLException | ClassNotFoundException | JSONException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void close() {
            }
        };
    }

    /**
     * Reads back a JSON array written by flush. JSON null entries become Java null rather than the
     * string "null", so null column values survive the round trip.
     */
    private static String[] toArray(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.isNull(i) ? null : array.getString(i);
        }
        return values;
    }
}
