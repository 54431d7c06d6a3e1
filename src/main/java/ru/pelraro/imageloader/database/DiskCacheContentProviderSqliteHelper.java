/*
 * SQLiteOpenHelper from the org.sqlite.database bindings for the image_parameters table. A new
 * database gets the current table straight from onCreate, while an existing one with a lower
 * version goes through the migration graph. If migration throws, only the table is rebuilt empty,
 * so stored parameters are lost but opening still succeeds.
 */
package ru.pelraro.imageloader.database;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import ru.pelraro.imageloader.database.migration.DiskCacheGraphMigrationFactory;
import ru.pelraro.util.log.Log;

/**
 * Opens the image parameters database at schema version 8; older versions are brought up through
 * DiskCacheGraphMigrationFactory, and a failed upgrade starts the cache over.
 */
class DiskCacheContentProviderSqliteHelper extends SQLiteOpenHelper {

    private static final Log log = Log.getLog(DiskCacheContentProviderSqliteHelper.class);
    /**
     * Raising this makes the helper call onUpgrade on every existing database below it, so each
     * bump needs a migration from older versions.
     */
    static final int VERSION = 8;

    private final Context context;

    DiskCacheContentProviderSqliteHelper(Context context, String name) {
        super(context, name, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only max_age has a default (0); every other column stays null unless a value is
        // inserted.
        db.execSQL("CREATE TABLE image_parameters ("
                + "_id TEXT PRIMARY KEY,"
                + "cache_type VARCHAR,"
                + "account TEXT,"
                + "size INTEGER,"
                + "_data TEXT,"
                + "avatar_email TEXT,"
                + "avatar_name TEXT,"
                + "expired_date INTEGER,"
                + "etag VARCHAR,"
                + "max_age INTEGER DEFAULT 0,"
                + "url VARCHAR"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            new DiskCacheGraphMigrationFactory(context).create(oldVersion, newVersion).migrate(db);
        } catch (Exception e) {
            log.e("Disk cache upgrade failed, starting over", e);
            // IF EXISTS keeps the drop from failing when a partial migration already removed the
            // table, so onCreate can rebuild it.
            db.execSQL("DROP TABLE IF EXISTS image_parameters");
            onCreate(db);
        }
    }
}
