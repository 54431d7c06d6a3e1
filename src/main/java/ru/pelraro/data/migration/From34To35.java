/*
 * Rewrites the push_border_from and push_border_to preferences from "hour:minute" strings into the
 * long produced by TimePreference.packTime, storing the result under the same key. migrate
 * converts both keys, then asks BaseSettingsActivity to post the push-settings, border-start and
 * border-end updates. Any Throwable during those steps removes both keys instead and skips the
 * update requests. The finally block only logs.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.sql.SQLException;
import java.util.Calendar;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.TimePreference;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "Migration_34_to_35")
public class From34To35 extends MigrationWithContext implements Migration {

    private final static Log log = Log.getLog(From34To35.class);

    public From34To35(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            log.i("migration started");
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            convertTimePref(preferences, "push_border_from", "push_border_start");
            convertTimePref(preferences, "push_border_to", "push_border_end");
            BaseSettingsActivity.requestPushSettingsUpdate(getContext());
            BaseSettingsActivity.requestPushBorderStartUpdate(getContext());
            BaseSettingsActivity.requestPushBorderEndUpdate(getContext());
            log.i("It's ok with push border settings...");
        } catch (Throwable e) {
            log.i("ooops... there are some errors");
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            preferences.edit().remove("push_border_from").remove("push_border_to").apply();
            log.d("Push border settings has been resetted");
        } finally {
            log.i("settings send request posted...");
            log.i("migration finished");
        }
    }

    /**
     * Returns the text before the first ":". With no colon, indexOf returns -1 and substring
     * throws StringIndexOutOfBoundsException, which migrate catches.
     */
    private String hourOf(String oldValue) {
        return oldValue.substring(0, oldValue.indexOf(":"));
    }

    private String minuteOf(String oldValue) {
        return oldValue.substring(oldValue.indexOf(":") + 1);
    }

    /**
     * For example, "07:30" parses to hour 7 and minute 30, which are packed and written back under
     * pref as a long. A missing key, or a null or empty string, writes nothing.
     */
    protected void convertTimePref(SharedPreferences preferences, String pref, String fixedPref) {
        if (preferences.contains(pref)) {
            int oldHour;
            int oldMin;
            log.v("there is value for " + pref + " has been specified");
            try {
                final String oldValue = preferences.getString(pref, null);
                log.v("oldValue is "+ oldValue);
                if (TextUtils.isEmpty(oldValue)) {
                    return;
                }
                oldHour = Integer.parseInt(hourOf(oldValue));
                oldMin = Integer.parseInt(minuteOf(oldValue));
                log.v("old hour " + oldHour + " min " + oldMin);

            } catch (ClassCastException e) {
                // the value is already stored as a timestamp
                final long oldTime = preferences.getLong(pref, 0);
                // Calendar.getInstance() uses the device's default time zone, so the hour and
                // minute are read in local time.
                final Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(oldTime);
                oldHour = cal.get(Calendar.HOUR_OF_DAY);
                oldMin = cal.get(Calendar.MINUTE);
                log.v("old hour " + oldHour + " min " + oldMin);
            }
            final long newTime = TimePreference.packTime(oldHour, oldMin);
            log.v("new time "+newTime);
            // Writing a long under the same key means a second run takes the ClassCastException
            // branch instead of trying to parse a string.
            preferences.edit().putLong(pref, newTime).apply();


        }
    }
}
