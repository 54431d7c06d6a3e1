/*
 * Adds a nullable thread_id text column to the notification table in one ALTER statement, logged
 * at verbose level.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From71To72 extends MigrationWithContext implements Migration {

	private static final Log LOG = Log.getLog(From71To72.class);

	protected From71To72(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase db) throws SQLException {
			LOG.v("migration From71To70 started");
			// Existing notification rows start with thread_id set to NULL.
			db.execSQL("ALTER TABLE notification ADD COLUMN thread_id VARCHAR;");
			LOG.v("migration From71To70 finished successfully");
	}
}
