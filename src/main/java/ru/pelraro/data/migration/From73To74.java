/*
 * Adds two BIGINT colour columns, google_content_bg_color and google_stroke_color, to
 * advertising_banners, both with a default of '0' so that existing banner rows get that value.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From73To74")
public class From73To74 extends MigrationWithContext implements Migration {
	private static final Log LOG = Log.getLog(From73To74.class);

	protected From73To74(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase db) throws SQLException {
		LOG.d("start migration");
		// The default is written as a quoted literal, but the column has integer affinity, so
		// SQLite stores the text '0' as the integer 0.
		db.execSQL("ALTER TABLE 'advertising_banners' ADD COLUMN google_content_bg_color  BIGINT default '0' ;");
		LOG.v("column added");
		db.execSQL("ALTER TABLE 'advertising_banners' ADD COLUMN google_stroke_color  BIGINT default '0' ;");
		LOG.v("column added");
	}
}
