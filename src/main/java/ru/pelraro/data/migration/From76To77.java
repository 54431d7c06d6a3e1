/*
 * Rewrites the stored push_sound preference in upper case and changes no database table.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * устанавливает верхний регистр для значения push_sound
 */
public class From76To77 extends MigrationWithContext implements Migration {

    protected From76To77(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // When the key is absent, the string resource default is used, so a missing key also ends
        // up stored, in upper case; for example a stored "chime" becomes "CHIME".
        String soundName = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("push_sound", getContext().getString(R.string.prefs_push_sound_default));
        PreferenceManager.getDefaultSharedPreferences(getContext()).
                edit().putString("push_sound", soundName == null ? null : soundName.toUpperCase()).apply();
    }
}
