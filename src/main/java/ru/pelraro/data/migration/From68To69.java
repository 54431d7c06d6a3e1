/*
 * Adds a nullable original_body_len column to the mais_attachments table with one ALTER statement,
 * logging at verbose level around it.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From68To69")
public class From68To69 extends MigrationWithContext implements Migration {
    private static final Log LOG = Log.getLog(From68To69.class);

    protected From68To69(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
            LOG.v("migration From68To69 started");
            // No default is declared, so existing attachment rows hold NULL in the new column, and
            // SQLite refuses the statement if the column already exists.
            db.execSQL("ALTER TABLE mais_attachments ADD COLUMN original_body_len BIGINT;");
            LOG.v("migration From68To69 finished successfully");
    }
}
