/*
 * Maps one row of the undo_operations table through ORMLite. A row holds an operation id, a string
 * of column names, a string of values, the target table name, a class name and a flag named for
 * removing a new entity. There are no setters, so values are supplied once through the full
 * constructor and read back through getters. Rows loaded from the database are filled by ORMLite
 * through the empty constructor.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UndoOperation.TABLE_NAME)
public class UndoOperation implements BaseColumns {
    public static final String TABLE_NAME = "undo_operations";
    public static final String COL_NAME_OPERATION_ID = "operation_id";
    public static final String COL_NAME_COLUMNS = "columns";
    public static final String COL_NAME_VALUES = "vals";
    public static final String COL_NAME_TABLE_NAME = "entity_table";
    public static final String COL_NAME_CLASS = "class";
    public static final String COL_NAME_WITH_REMOVE_NEW_ENTITY = "is_with_remove_entity";
    /**
     * The row key reuses the platform _id column name and is declared INTEGER PRIMARY KEY so the
     * database assigns it. It stays 0 on an object that has not been saved.
     */
    @DatabaseField(columnDefinition = "INTEGER PRIMARY KEY", columnName = BaseColumns._ID, generatedId = true)
    private int mDbId;
    @DatabaseField(columnName = COL_NAME_OPERATION_ID)
    private int mUndoId;
    /**
     * Columns, values, table and class are all declared NOT NULL, so passing null for any of them
     * to the constructor makes the insert fail.
     */
    @DatabaseField(columnName = COL_NAME_COLUMNS, canBeNull = false)
    private String mColumns;
    @DatabaseField(columnName = COL_NAME_VALUES, canBeNull = false)
    private String mValues;
    @DatabaseField(columnName = COL_NAME_TABLE_NAME, canBeNull = false)
    private String mTable;
    @DatabaseField(columnName = COL_NAME_CLASS, canBeNull = false)
    private String mClass;
    @DatabaseField(columnName = COL_NAME_WITH_REMOVE_NEW_ENTITY)
    private boolean mWithRemoveNewEntity;

    public UndoOperation() {
    }

    /**
     * The id parameter fills the operation id, not the row key, which is left for the database to
     * generate.
     */
    public UndoOperation(int id,
                         String columns,
                         String values,
                         String table,
                         String clazz,
                         boolean withRemoveNewEntity) {
        mUndoId = id;
        mColumns = columns;
        mValues = values;
        mTable = table;
        mClass = clazz;
        mWithRemoveNewEntity = withRemoveNewEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UndoOperation that = (UndoOperation) o;

        // Equality includes the generated row key. Two unsaved operations with the same content
        // therefore compare equal, while the same content saved as two separate rows does not.
        if (mDbId != that.mDbId) {
            return false;
        }
        if (mUndoId != that.mUndoId) {
            return false;
        }
        if (mColumns != null ? !mColumns.equals(that.mColumns) : that.mColumns != null) {
            return false;
        }
        if (mValues != null ? !mValues.equals(that.mValues) : that.mValues != null) {
            return false;
        }
        if (mClass != null ? !mClass.equals(that.mClass) : that.mClass != null) {
            return false;
        }
        if (mWithRemoveNewEntity != that.mWithRemoveNewEntity) {
            return false;
        }
        return mTable != null ? mTable.equals(that.mTable) : that.mTable == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, which keeps the two methods
        // consistent.
        int result = mDbId;
        result = 31 * result + mUndoId;
        result = 31 * result + (mColumns != null ? mColumns.hashCode() : 0);
        result = 31 * result + (mValues != null ? mValues.hashCode() : 0);
        result = 31 * result + (mClass != null ? mClass.hashCode() : 0);
        result = 31 * result + (mTable != null ? mTable.hashCode() : 0);
        result = 31 * result + (mWithRemoveNewEntity ? 1 : 0);
        return result;
    }

    public String getClazz() {
        return mClass;
    }

    public String getColumns() {
        return mColumns;
    }

    public String getTable() {
        return mTable;
    }

    public int getUndoId() {
        return mUndoId;
    }

    public String getValues() {
        return mValues;
    }

    public boolean isWithRemoveNewEntity() {
        return mWithRemoveNewEntity;
    }
}
