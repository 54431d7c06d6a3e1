package org.sqlite.database.sqlite;

import android.content.Context;

/**
 * Creates, opens and upgrades a database file: the platform's open helper does the work, and
 * {@link #onCreate} and {@link #onUpgrade} get the database as this package's {@link SQLiteDatabase}.
 */
public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;

    public SQLiteOpenHelper(Context context, String name,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(SQLiteDatabase.wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(SQLiteDatabase.wrap(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase() {
        return SQLiteDatabase.wrap(helper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return SQLiteDatabase.wrap(helper.getReadableDatabase());
    }
}
