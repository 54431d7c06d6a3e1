/*
 * Replaces the boolean tutorial flag with a status string. A missing or true flag becomes
 * NEVER_SHOWN, a false flag becomes SHOWN_ONCE, and the old key is removed.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.ui.fragments.tutorial.TutorialManager;

public class From181To182 extends MigrationWithContext implements Migration {

    protected From181To182(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        final SharedPreferences.Editor editor = sharedPref.edit();
        // The default of true means a user who never had the key is treated as not having seen the
        // tutorial.
        if (sharedPref.getBoolean("tutorial_edit_menu_key", true)) {
            editor.putString("tutorial_edit_menu_status_key", TutorialManager.EditModeTutorialStatus.NEVER_SHOWN.name());
        } else {
            editor.putString("tutorial_edit_menu_status_key", TutorialManager.EditModeTutorialStatus.SHOWN_ONCE.name());
        }
        // The removal and the new status go through one editor and one apply, so both changes land
        // together.
        editor.remove("tutorial_edit_menu_key");
        editor.apply();
    }
}
