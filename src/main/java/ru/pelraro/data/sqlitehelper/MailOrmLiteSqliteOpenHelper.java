/*
 * Wraps OrmLite's open helper and exposes getDao through obtainDao, which takes its type
 * parameters from the caller. A subclass that overrides getDao therefore also serves every
 * obtainDao call.
 */
package ru.pelraro.data.sqlitehelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * The mail database's open helper: hands out the DAO of each entity class.
 */
public abstract class MailOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    public MailOrmLiteSqliteOpenHelper(Context context, String databaseName,
                                       SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    public <T, ID> Dao<T, ID> obtainDao(Class<T> clazz) throws SQLException {
        return getDao(clazz);
    }
}
