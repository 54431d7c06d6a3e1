package ru.pelraro.search.offlinesearch;

import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidConnectionSource;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * The ORM's connections to the mail database, given as the helper that opens it or as a
 * database that is already open (while it is created, upgraded or rebuilt).
 */
public class CustomSqliteConnectionSource extends AndroidConnectionSource {

    public CustomSqliteConnectionSource(SQLiteOpenHelper helper) {
        super(helper);
    }

    public CustomSqliteConnectionSource(SQLiteDatabase database) {
        super(database.unwrap());
    }
}
