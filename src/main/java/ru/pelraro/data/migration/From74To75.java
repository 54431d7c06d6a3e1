/*
 * Adds is_reply and is_forward flags to mail_thread_representation, each defaulting to 0, and logs
 * each SQL string at debug level before running it.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From74To75 migration")
public class From74To75 extends MigrationWithContext implements Migration {

	private static final Log LOG = Log.getLog(From74To75.class);

	protected From74To75(final Context context) {
		super(context);
	}

	@Override
	public void migrate(final SQLiteDatabase db) throws SQLException {
		LOG.d("start migration");
		// SQLite has no separate boolean storage class; BOOLEAN gets numeric affinity, so existing
		// rows read 0 (false) for both new flags.
		String sql = "ALTER TABLE mail_thread_representation add column is_reply BOOLEAN default 0;";
		LOG.d("sql : " + sql);
		db.execSQL(sql);
		sql = "ALTER TABLE mail_thread_representation add column is_forward BOOLEAN default 0;";
		LOG.d("sql : " + sql);
		db.execSQL(sql);
		LOG.d("columns added");
	}
}
