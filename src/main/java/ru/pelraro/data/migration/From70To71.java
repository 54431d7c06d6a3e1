/*
 * Adds two INTEGER columns, threads_count and unread_threads_count, to the folder table; existing
 * rows read NULL in both because no default is declared.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From70To71")
public class From70To71 extends MigrationWithContext implements Migration {

	private static final Log LOG = Log.getLog(From70To71.class);

	protected From70To71(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase db) throws SQLException {
		LOG.d("start migration");
		// SQLite's ALTER TABLE adds only one column per statement, which is why the two columns
		// need two separate calls.
		db.execSQL("ALTER TABLE 'folder' ADD COLUMN threads_count INTEGER");
		LOG.v("column added");
		db.execSQL("ALTER TABLE 'folder' ADD COLUMN unread_threads_count INTEGER");
		LOG.v("column added");
	}
}
