/*
 * Sets the tutorial_edit_menu_key flag to true in the default SharedPreferences without touching
 * the database.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From40To41")
public class From40To41 extends MigrationWithContext implements Migration {

    private final static Log log = Log.getLog(From40To41.class);

    public From40To41(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            log.v("start");
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so the value is readable right after this line.
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("tutorial_edit_menu_key", true).apply();
            log.v("end");
        } finally {
            log.i("finish migration from 40 to 41");
        }

    }
}
