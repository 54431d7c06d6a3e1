/*
 * Upgrades image_parameters from version 6 to 7 only when needed. It reads the table's columns
 * from a query cursor, and if any of the ten expected columns is absent, it drops the table and
 * recreates it empty with that schema. A table that already has every column keeps its rows, and
 * no cache files are touched.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;
import android.database.Cursor;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;

public class DiskMigrationFrom6To7 extends MigrationWithContext implements Migration {

    /**
     * Must name exactly the columns that recreateTable creates. A name here that the CREATE
     * statement lacks would make every run find a missing column and recreate the table.
     */
    private static final List<String> expectedColumns = Arrays.asList(
        "_id",
        "account",
        "size",
        "_data",
        "avatar_email",
        "avatar_name",
        "expired_date",
        "is_local_avatar",
        "etag",
        "max_age"
    );

    protected DiskMigrationFrom6To7(Context context) {
        super(context);
    }

    /**
     * getColumnIndex returns -1 for an absent column. Extra columns are not checked, so a table
     * with more columns than expected is kept.
     */
    private boolean hasMissingColumns(Cursor cursor) {
        for(String column: expectedColumns) {
            if(cursor.getColumnIndex(column) == -1)
                return true;
        }
        return false;
    }

    private void recreateTable(SQLiteDatabase db) {
        // Dropping the table discards every cached row, while the files those rows refer to stay
        // on disk.
        db.execSQL("DROP TABLE IF EXISTS image_parameters");
        db.execSQL("CREATE TABLE image_parameters" +
            " ("
            + "`_id` TEXT PRIMARY KEY,"
            + "`account` TEXT,"
            + "`size` INTEGER,"
            + "`_data` TEXT,"
            + "`avatar_email` TEXT,"
            + "`avatar_name` TEXT,"
            + "`expired_date` INTEGER,"
            + "`is_local_avatar` INTEGER,"
            + "`etag` VARCHAR,"
            + "`max_age` INTEGER DEFAULT 0"
            + ");");
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        Cursor cursor = null;
        try {
            // A null projection selects every column. Only the cursor's column metadata is used,
            // and no rows are read.
            cursor = db.query("image_parameters", null, null, null, null, null, null);
            if (hasMissingColumns(cursor)){
                recreateTable(db);
            }
        } finally {
            if(cursor != null)
                cursor.close();
        }
    }
}
