package ru.pelraro.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.database.DatabaseConfig;

/**
 * An in-memory mail database behind a content provider, as the database commands find it, with
 * only the given tables.
 */
public final class TestMailDatabase {

    /**
     * The app's own authority: the app's classes keep the one they first see (Filter's content
     * URI), and a later test in this process reaches them through the app's.
     */
    private static final String AUTHORITY = "com.my.mailbox.content";

    private static Class<?>[] tables;

    private TestMailDatabase() {
    }

    public static MailOrmLiteSqliteOpenHelper install(Class<?>... tableClasses) {
        tables = tableClasses;
        Robolectric.buildContentProvider(Provider.class).create(AUTHORITY);
        DatabaseConfig.setAuthority(AUTHORITY);
        return OrmContentProvider.getDataBaseHelper(RuntimeEnvironment.getApplication(), AUTHORITY);
    }

    public static <T, ID> Dao<T, ID> dao(MailOrmLiteSqliteOpenHelper helper, Class<T> table) throws SQLException {
        return helper.obtainDao(table);
    }

    public static class Provider extends OrmContentProvider {
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public MailOrmLiteSqliteOpenHelper initHelper() {
            return new Helper(getContext());
        }
    }

    private static class Helper extends MailOrmLiteSqliteOpenHelper {
        Helper(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource source) {
            try {
                for (Class<?> table : tables) {
                    TableUtils.createTable(source, table);
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
        }
    }
}
