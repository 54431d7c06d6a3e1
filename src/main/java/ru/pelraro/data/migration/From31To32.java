/*
 * Copies user settings from one set of keys to another in the app's default SharedPreferences
 * during the 31-to-32 upgrade. The constructor fills an ordered list of PrefConverter objects.
 * Each converter holds a source key, a target key and a type-specific applyPref. migrate then runs
 * them in list order against the migration context and does not touch the database. Every
 * converter acts only when its source key is present, leaves the source key in place, and writes
 * through its own apply() call.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "Migration_31_to_32")
public class From31To32 extends MigrationWithContext implements Migration {

    private final static Log log = Log.getLog(From31To32.class);

    /**
     * Filled once in the constructor. The list order is the order in which migrate applies the
     * conversions, so a later converter that writes the same target key overwrites an earlier one.
     */
    private final List<PrefConverter> converters = new ArrayList<PrefConverter>();

    public From31To32(Context context) {
        super(context);
        // PrefConverter's constructor takes the target key first, so the value is read from the
        // second argument and written under the first; every converter below follows the same
        // order.
        converters.add(new BooleanToBooleanConverter("screen_rotation", "preference_screen_rotation"));
        converters.add(new StringToStringConverter("subscript", "preference_mail_subscript"));
        converters.add(new PrefConverter("storage_size", "preference_cache_size") {

            @Override
            void applyPref(Context context) {
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                if (preferences.contains(sourceKey)) {
                    // The default 25 is never returned because contains() was checked first. A
                    // stored value that is not an int makes getInt throw ClassCastException, which
                    // nothing in migrate catches, so the remaining converters would not run.
                    final int oldValue = preferences.getInt(sourceKey, 25);
                    log.v("old value for key " + targetKey + " is " + oldValue);
                    // Integer division by 1024 * 1024 truncates, and the result is stored as a
                    // string. For example, 52428800 gives "50", and any value below 1048576 gives
                    // "0".
                    final String newValue = oldValue / (1024 * 1024) + "";
                    preferences.edit().putString(targetKey, newValue).apply();
                }
            }
        });
        converters.add(new BooleanToBooleanConverter("push_filtration_social", "preference_push_disale_soc_network"));
        converters.add(new BooleanToBooleanConverter("push_vibration", "preference_push_vibration"));
        converters.add(new PrefConverter("push_sound", "preference_push_sound_uri") {
            @Override
            void applyPref(Context context) {
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                if (preferences.contains(sourceKey)) {
                    final String oldValue = preferences.getString(sourceKey, "");
                    log.v("old value for key " + targetKey + " is " + oldValue);
                    preferences.edit().putString(targetKey, oldValue).apply();
                }
            }
        });
        converters.add(new BooleanToBooleanConverter("push_privacy_subject", "preference_push_private_subject_of_letter"));
        converters.add(new BooleanToBooleanConverter("push_privacy_sender", "preference_push_private_hide_sender"));
        converters.add(new BooleanToBooleanConverter("push", "preference_push"));
        converters.add(new BooleanToBooleanConverter("push_border_all_time", "preference_push_all_time"));
        converters.add(new BooleanToBooleanConverter("push_border_all_time", "preference_push_all_time"));
        // Splits one stored range string into two keys: the text before the first "-" goes to the
        // target key and the text after it goes to push_border_to. From34To35 later parses both as
        // hour:minute. For "22:00-07:30" this writes "22:00" and "07:30".
        converters.add(new PrefConverter("push_border_from", "preference_push_time") {

            private String fromPart(String oldValue) {
                return oldValue.substring(0, oldValue.indexOf("-"));
            }

            private String toPart(String oldValue) {
                return oldValue.substring(oldValue.indexOf("-") + 1);
            }

            @Override
            void applyPref(Context context) {
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                if (preferences.contains(sourceKey)) {
                    final String oldValue = preferences.getString(sourceKey, "");
                    log.v("old value for key " + targetKey + " is " + oldValue);
                    // With no dash, indexOf would return -1 and the substrings would be wrong or
                    // throw, so nothing is written and both border keys keep whatever they held.
                    if (!oldValue.contains("-")) {
                        return;
                    }
                    final String from = fromPart(oldValue);
                    log.v("from " + from);
                    final String to = toPart(oldValue);
                    log.v("to " + to);
                    // Both halves go through one editor, so they are applied together.
                    preferences.edit()
                            .putString(targetKey, from)
                            .putString("push_border_to", to)
                            .apply();
                }
            }
        });
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // Runs each converter once, in the order it was added. An exception from one converter is
        // not caught here, so it stops the rest.
        for (PrefConverter converter : converters) {
            log.d("convert " + converter.sourceKey + " to " + converter.targetKey);
            converter.applyPref(getContext());
        }
    }


    private static final class BooleanToBooleanConverter extends PrefConverter {

        /**
         * Parameter order is target then source, matching PrefConverter.
         */
        public BooleanToBooleanConverter(String targetKey, String sourceKey) {
            super(targetKey, sourceKey);
        }

        @Override
        void applyPref(Context context) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The boolean is copied unchanged. A non-boolean stored under sourceKey makes
            // getBoolean throw ClassCastException.
            if (preferences.contains(sourceKey)) {
                final boolean oldValue = preferences.getBoolean(sourceKey, false);
                log.v("old value for key " + targetKey + " is " + oldValue);
                preferences.edit().putBoolean(targetKey, oldValue).apply();
            }
        }
    }

    private static final class StringToStringConverter extends PrefConverter {
        public StringToStringConverter(String targetKey, String sourceKey) {
            super(targetKey, sourceKey);
        }

        @Override
        void applyPref(Context context) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // An empty string default is unreachable here because the key is known to exist. The
            // string is copied as is.
            if (preferences.contains(sourceKey)) {
                final String oldValue = preferences.getString(sourceKey, "");
                log.v("old value for key " + targetKey + " is " + oldValue);
                preferences.edit().putString(targetKey, oldValue).apply();
            }
        }
    }

    /**
     * Base for one key-to-key conversion. Subclasses read sourceKey and write targetKey in the
     * default preferences, and migrate reads both fields for its log line.
     */
    abstract static class PrefConverter {
        final String sourceKey;
        final String targetKey;

        public PrefConverter(String targetKey, String sourceKey) {
            this.sourceKey = sourceKey;
            this.targetKey = targetKey;
        }

        abstract void applyPref(Context context);
    }

}
