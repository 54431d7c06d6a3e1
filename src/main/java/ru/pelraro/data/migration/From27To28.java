/*
 * Adds order_number to accounts and numbers the existing rows 0, 1, 2 and so on in ascending _id
 * order.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From27To28")
public class From27To28 implements Migration {

    private static final Log LOG = Log.getLog(From27To28.class);

    /**
     * Rows are read ordered by _id and numbered as they come, so ids 4, 9 and 12 get 0, 1 and 2.
     * Updates run while the cursor is still open over the same table.
     */
    private void updateAccountOrderNumbers(SQLiteDatabase db) {
        int number = 0;
        Cursor cursor = null;
        try {
            cursor = db.query("accounts", null, null, null, null, null, "_id");
            if (cursor.moveToFirst()) {
                do {
                    // Post-increment passes the current number and then advances it, so the first
                    // account gets 0.
                    setAccountOrderNumber(db, cursor.getString(cursor.getColumnIndex("_id")), number++);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void setAccountOrderNumber(SQLiteDatabase db, String accountId, int num) {
        ContentValues cv = new ContentValues();
        cv.put("order_number", num);
        db.update("accounts", cv, "_id=?", new String[]{accountId});
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            LOG.i("start migration from 27 to 28");
            db.execSQL("ALTER TABLE 'accounts' ADD COLUMN order_number INTEGER;");
            updateAccountOrderNumbers(db);
        } finally {
            LOG.i("finish migration from 27 to 28");
        }
    }
}
