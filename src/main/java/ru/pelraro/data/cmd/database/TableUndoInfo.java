package ru.pelraro.data.cmd.database;

import java.util.Arrays;
import java.util.Map;

/**
 * One row of a table as it was before a change (or, for a deletion, the row to delete again),
 * with the statements that write it back. The statements take the values as parameters.
 */
public class TableUndoInfo {

    private final Class<?> entityClass;
    private final String tableName;
    private final String[] columnNames;
    private final String[] values;
    private final boolean deletion;

    public TableUndoInfo(Class<?> entityClass, String tableName, String[] columnNames, String[] values, boolean deletion) {
        this.entityClass = entityClass;
        this.tableName = tableName;
        this.columnNames = columnNames;
        this.values = values;
        this.deletion = deletion;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    public String getTableName() {
        return tableName;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public String[] getValues() {
        return values;
    }

    public boolean isDeletion() {
        return deletion;
    }

    /** The position of the column among the values, -1 if the row has no such column. */
    public int getColumnIndex(String columnName) {
        return Arrays.asList(columnNames).indexOf(columnName);
    }

    /** INSERT of all values in column order. */
    public String getInsertQuery() {
        return writeQuery("INSERT");
    }

    /** REPLACE of all values in column order. */
    public String getReplaceQuery() {
        return writeQuery("REPLACE");
    }

    /** UPDATE of every column but the id, in column order, with the id as the last parameter. */
    public String getUpdateQuery(String idColumnName) {
        StringBuilder query = new StringBuilder("UPDATE `").append(tableName).append("` SET ");
        boolean first = true;
        for (String column : columnNames) {
            if (!column.equals(idColumnName)) {
                query.append(first ? "" : ", ").append('`').append(column).append("` = ?");
                first = false;
            }
        }
        return query.append(" WHERE `").append(idColumnName).append("` = ?").toString();
    }

    /** SELECT of the id of the rows matching the filters, one parameter per filter in map order. */
    public String getSelectIdQuery(String idColumnName, Map<String, String> filters) {
        StringBuilder query = new StringBuilder("SELECT `").append(idColumnName).append("` FROM `")
                .append(tableName).append("` WHERE ");
        boolean first = true;
        for (String column : filters.keySet()) {
            query.append(first ? "" : " AND ").append('`').append(column).append("` = ?");
            first = false;
        }
        return query.toString();
    }

    private String writeQuery(String verb) {
        StringBuilder query = new StringBuilder(verb).append(" INTO `").append(tableName).append("` (");
        StringBuilder parameters = new StringBuilder();
        for (int i = 0; i < columnNames.length; i++) {
            query.append(i == 0 ? "" : ", ").append('`').append(columnNames[i]).append('`');
            parameters.append(i == 0 ? "?" : ", ?");
        }
        return query.append(") VALUES (").append(parameters).append(')').toString();
    }
}
