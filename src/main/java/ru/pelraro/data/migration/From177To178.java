/*
 * Sets "key_refresh_page" to true in the default shared preferences whatever its earlier value,
 * ignoring the database.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Принудительно включаем настройку "Обновлять страницу письма перед открытием"
 */
public class From177To178 extends MigrationWithContext implements Migration {
    protected From177To178(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // apply commits in the background, so the value is in memory at once and written to disk
        // later.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit()
                .putBoolean("key_refresh_page", true)
                .apply();
    }
}
