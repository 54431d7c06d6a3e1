package ru.pelraro.data.sqlitehelper;

import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What a database says about its own tables.
 */
public final class SqliteDatabases {

    private SqliteDatabases() {
    }

    /**
     * The columns of the table in their order in the table; empty when there is no such table.
     */
    public static Set<String> getColumnNames(SQLiteDatabase db, String tableName) {
        Set<String> columns = new LinkedHashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(`" + tableName + "`)", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
