/*
 * Replays undo records held in an UndoHolder against the database, one table row at a time. Each
 * TableUndoInfo from the holder's iterator names an entity class and a row of column values as
 * strings. A non-deletion record is written back by updating the row by id, then falling back to
 * an insert, or to the table's replace query when the insert fails. A deletion record deletes the
 * row by id. Rows with an id column are then refreshed in the DAO's object cache, and the response
 * counts written plus deleted rows.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "UndoDbCmd", logLevel = Level.V)
public class UndoDbCmd<T, ID> extends DatabaseCommandBase<UndoHolder, T, ID> {

    private static final Log LOG = Log.getLog(UndoDbCmd.class);

    public UndoDbCmd(Context context, Class<T> type, UndoHolder params) {
        super(context, type, params);
    }

    /**
     * Finds the row whose unique-combo columns hold this undo row's values and evicts its object
     * from the DAO's object cache. It only acts for UpdatableObjectsDao instances that have an
     * object cache. It does nothing if the table has no unique-combo column or no row matches.
     * Query errors are logged and swallowed, so the caller's replace query still runs afterwards.
     */
    private void removeDuplicateEntry(TableUndoInfo currentTable, String[] values, String idColumnName) {
        final BaseDaoImpl currentDao = (BaseDaoImpl) getDao(currentTable.getEntityClass());
        if (currentDao instanceof UpdatableObjectsDao && currentDao.getObjectCache() != null) {
            final TableInfo tableInfo = currentDao.getTableInfo();
            final FieldType[] fieldTypes = tableInfo.getFieldTypes();

            Map<String, String> uniqueCombosFilters = new HashMap<>();
            for (FieldType field : fieldTypes) {
                if (field.isUniqueCombo()) {
                    String requiredConstraintValue = values[currentTable.getColumnIndex(field.getColumnName())];
                    uniqueCombosFilters.put(field.getColumnName(), requiredConstraintValue);
                }
            }

            if (!uniqueCombosFilters.isEmpty()) {
                String query = currentTable.getSelectIdQuery(idColumnName, uniqueCombosFilters);

                final GenericRawResults<String[]> rawResults;
                try {
                    // The filter values are bound in the map's iteration order, from the same map
                    // that getSelectIdQuery received.
                    rawResults = currentDao.queryRaw(query, uniqueCombosFilters.values().toArray(new String[0]));
                    // The select may return no row; otherwise the first column of that row
                    // holds the id.
                    String[] resultArray = rawResults.getFirstResult();
                    if (resultArray == null) {
                        return;
                    }
                    String objectId = resultArray[0];
                    // The id comes back as text, so the id field converts it to the key type the
                    // object cache uses before the removal.
                    Object primaryKey = tableInfo.getIdField().convertStringToJavaField(objectId, 0);
                    currentDao.getObjectCache().remove(currentTable.getEntityClass(), primaryKey);
                } catch (SQLException e) {
                    LOG.e("Failed to get duplicate entry", e);
                }
            }
        }
    }

    /**
     * Returns the number of rows affected. With an id column it first runs the update query; if
     * that touches 0 rows, or there is no id column (index -1), it inserts instead. An insert that
     * throws triggers removeDuplicateEntry and then the replace query, and a SQLException from the
     * replace propagates to the caller.
     */
    private int upsertRow(Dao dao, TableUndoInfo currentTable, String[] values, int idColumnIndex, String idColumnName) throws SQLException {
        int rowsUpdated = 0;
        if (idColumnIndex >= 0) {
            String query = currentTable.getUpdateQuery(idColumnName);
            // Example: values [a, 7, c] with the id at index 1 become [a, c, 7], which is the
            // argument order passed to the update query.
            final String[] movedLastValues = moveIndexToEnd(values, idColumnIndex);
            rowsUpdated = dao.executeRaw(query, movedLastValues);
            LOG.d("updated " + rowsUpdated + " " + query);
            LOG.d("values " + Arrays.toString(movedLastValues));
        }
        if (rowsUpdated == 0) {
            String query = currentTable.getInsertQuery();
            try {
                rowsUpdated = dao.executeRaw(query, values);
            } catch (SQLException e) {
                // insert failed: drop the cached row sharing the unique columns and retry
                removeDuplicateEntry(currentTable, values, idColumnName);
                String rawQuery = currentTable.getReplaceQuery();
                rowsUpdated = dao.executeRaw(rawQuery, values);
            }
            LOG.d("inserted " + rowsUpdated + " " + query);
            LOG.d("values " + Arrays.toString(values));
        }
        return rowsUpdated;
    }

    /**
     * Copies values in order while skipping idColumnIndex, then puts the id value in the last
     * slot. That slot is free because the loop wrote only length minus one entries. idColumnIndex
     * must be a valid index, and callers only pass it when it is 0 or more.
     */
    private String[] moveIndexToEnd(String[] values, int idColumnIndex) {
        String[] movedLastValues = new String[values.length];
        int cnt = 0;
        for (int i = 0; i < values.length; i++) {
            if (i != idColumnIndex) {
                movedLastValues[cnt++] = values[i];
            }
        }
        movedLastValues[values.length - 1] = values[idColumnIndex];
        return movedLastValues;
    }

    /**
     * Asks an UpdatableObjectsDao to refresh the single row whose id sits at idColumnIndex,
     * passing the id as its string value. DAOs of another type, or without an object cache, are
     * left alone.
     */
    private void refreshRow(Dao dao, String[] values, int idColumnIndex) throws SQLException {
        if (dao instanceof UpdatableObjectsDao && dao.getObjectCache() != null) {
            List<Object> idList = new ArrayList<>();
            idList.add(values[idColumnIndex]);
            ((UpdatableObjectsDao) dao).refresh(idList);
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, ID> buildResponse(Dao<T, ID> dao) throws SQLException {
        UndoHolder params = getParams();
        int rowCount = 0;
        int deletedByDeleteRowCount = 0;
        // The iterator is closed in finally, so it is released even when a record's SQL throws
        // partway through the loop.
        UndoHolder.CloseableIterator iterator = params.getIterator(false);
        try {
            while (iterator.hasNext()) {
                final TableUndoInfo currentTable = (TableUndoInfo) iterator.next();
                Dao currentDao = getDao(currentTable.getEntityClass());
                // The id column name comes from ORMLite's table metadata and is then looked up
                // among the undo record's columns. An index of -1 means the record carries no id,
                // which disables update by id, deletion and refresh for that record.
                TableInfo tableInfo = ((BaseDaoImpl) currentDao).getTableInfo();
                String idColumnName = tableInfo.getIdField().getColumnName();
                int idColumnIndex = currentTable.getColumnIndex(idColumnName);
                if (!currentTable.isDeletion()) {
                    rowCount += upsertRow(currentDao, currentTable, currentTable.getValues(), idColumnIndex, idColumnName);
                } else {
                    // A deletion record without an id column deletes nothing.
                    if (idColumnIndex >= 0) {
                        DeleteBuilder deleteBuilder = currentDao.deleteBuilder();
                        deleteBuilder.where().eq(idColumnName, currentTable.getValues()[idColumnIndex]);
                        deletedByDeleteRowCount += deleteBuilder.delete();
                    }
                }
                if (idColumnIndex >= 0) {
                    refreshRow(currentDao, currentTable.getValues(), idColumnIndex);
                }
            }
        } finally {
            iterator.close();
        }
        // The total adds rows written by upsert to rows removed by delete.
        return new AsyncDbHandler.CommonResponse<>(rowCount + deletedByDeleteRowCount);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
