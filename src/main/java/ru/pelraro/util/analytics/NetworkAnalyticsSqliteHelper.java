/*
 * Keeps per-manager counts of network-quality samples (poor, moderate, good, excellent) in a
 * SQLite table. It sends them to analytics as a name-to-value map and then clears them.
 * incrementCounter adds to existing rows, and sendSamplings reads the contract's sampling query,
 * sends the result, and then runs the clear query.
 */
package ru.pelraro.util.analytics;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.log.Log;

class NetworkAnalyticsSqliteHelper extends SQLiteOpenHelper {

	private final static Log log = Log.getLog(NetworkAnalyticsSqliteHelper.class);

	private final Context context;

	public NetworkAnalyticsSqliteHelper(Context context) {
		super(context, "net_stat.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each quality column defaults to 0, so incrementCounter can add to a row without first
		// initialising it.
		db.execSQL("CREATE TABLE stats ( " +
				"manager TEXT PRIMARY KEY, " +
				"poor INTEGER DEFAULT 0, " +
				"moderate INTEGER DEFAULT 0, " +
				"good INTEGER DEFAULT 0, " +
				"excellent INTEGER DEFAULT 0" +
				" );");
		// Runs only after the stats table exists, so these statements can refer to it.
		for (String statement : NetworkAnalyticsContract.INIT_STATEMENTS) {
			db.execSQL(statement);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void clearSamples() {
		getWritableDatabase().execSQL(NetworkAnalyticsContract.CLEAR_QUERY);
	}

	/**
	 * Reads column 0 as the key and column 1 as the value, and a duplicate key keeps the last
	 * row's value. Samples are cleared only if sending returns normally. Any exception is logged,
	 * and the rows stay for the next attempt.
	 */
	void sendSamplings() {
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(NetworkAnalyticsContract.SAMPLINGS_QUERY, null);
			HashMap<String, String> samplings = new HashMap<>();
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(0);
				String value = cursor.getString(1);
				samplings.put(name, value);
			}
			MailAppDependencies.analytics(getContext()).sendConnectionSamplings(samplings);
			clearSamples();
		} catch (Exception e) {
			log.e("sampling query error", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	Context getContext() {
		return context;
	}

	/**
	 * The sampling name is formatted in as a column name, so it must match one of the four quality
	 * columns. For example, sampling "good" with by 3 gives "UPDATE stats SET good = good + 3
	 * WHERE manager= ?". A manager with no row is left unchanged, and SQL errors are only logged.
	 */
	void incrementCounter(String sampling, String manager, long by) {
		try {
			// the manager value is bound as an argument; only the column name is formatted in
			getWritableDatabase().execSQL(String.format("UPDATE stats SET %1$s = %1$s + %2$d WHERE manager= ?",
					sampling, by), new Object[]{manager});
		} catch (Exception e) {
			log.e("failed to exec sql", e);
		}
	}

}
