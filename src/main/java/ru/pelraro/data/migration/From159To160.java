/*
 * Turns off the "allow_screenshots" preference for users who have "app_protection_pin_enable" set;
 * users without it keep their setting, and the database is not touched.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From159To160 extends MigrationWithContext implements Migration {
    protected From159To160(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // apply writes the change in the background, so migrate returns before it reaches disk.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (preferences.getBoolean("app_protection_pin_enable", false)) {
            preferences.edit()
                    .putBoolean("allow_screenshots", false)
                    .apply();
        }
    }
}
