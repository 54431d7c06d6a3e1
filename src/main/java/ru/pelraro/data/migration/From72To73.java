/*
 * Adds last-modified markers to folder (messages_last_modified, threads_last_modified) and to
 * mail_thread (mail_thread_last_modified), then sets each one to 1 on every existing row.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From72To73 extends MigrationWithContext implements Migration {

    private static final Log LOG = Log.getLog(From72To73.class);

    protected From72To73(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        LOG.v("migration From72To73 started");
        db.execSQL("ALTER TABLE folder ADD COLUMN messages_last_modified INTEGER;");
        // Each UPDATE has to follow its own ALTER, since the column does not exist before it; the
        // ALTER declares no default, so without the UPDATE old rows would read NULL.
        db.execSQL("UPDATE folder SET messages_last_modified = 1;");
        db.execSQL("ALTER TABLE folder ADD COLUMN threads_last_modified INTEGER;");
        db.execSQL("UPDATE folder SET threads_last_modified = 1;");
        db.execSQL("ALTER TABLE mail_thread ADD COLUMN mail_thread_last_modified INTEGER;");
        db.execSQL("UPDATE mail_thread SET mail_thread_last_modified = 1;");
        LOG.v("migration From72To73 finished successfully");
    }
}
