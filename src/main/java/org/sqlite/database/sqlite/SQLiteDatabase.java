/*
 * Wraps one platform database and forwards each call to it. execSQL, query, rawQuery, update and
 * delete turn the platform's android.database.SQLException into SQLiteException, keeping the same
 * message and passing the original as cause. Insert and the transaction calls pass straight
 * through. Callers get a wrapper from wrap or from SQLiteOpenHelper, and can take the platform
 * object back with unwrap.
 */
package org.sqlite.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A SQLite database: runs its statements on the platform's database that it wraps, and reports
 * their errors as {@link SQLiteException}.
 */
public final class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Makes a new wrapper on each call; two wrappers of one platform database share all of its
     * state.
     */
    public static SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase database) {
        return new SQLiteDatabase(database);
    }

    /**
     * The platform's database under this one, for code that works on the platform's type.
     */
    public android.database.sqlite.SQLiteDatabase unwrap() {
        return database;
    }

    public void execSQL(String sql) {
        try {
            database.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try {
            database.execSQL(sql, bindArgs);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        try {
            return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return database.rawQuery(sql, selectionArgs);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    /**
     * No conversion here: the platform's insert reports a failed insert by returning -1 rather
     * than throwing.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return database.update(table, values, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return database.delete(table, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    /**
     * Calls follow the platform's order: beginTransaction, then setTransactionSuccessful once the
     * work succeeded, then endTransaction, which commits only if the transaction was marked
     * successful and otherwise rolls it back.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
