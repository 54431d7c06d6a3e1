package ru.pelraro.registration;

import android.content.SharedPreferences;

/**
 * Marks kept between the sign-in or sign-up and the next welcome screen, so its analytics can tell
 * a new account and the way the user entered: whether the account was just registered, and the
 * enter type (0 when none).
 */
public final class Statistic {

    private static final String KEY_REGISTRATION_FLAG = "statistic_registration_flag";
    private static final String KEY_ENTER_TYPE = "statistic_enter_type";

    private Statistic() {
    }

    public static boolean getRegistrationFlag(SharedPreferences preferences) {
        return preferences.getBoolean(KEY_REGISTRATION_FLAG, false);
    }

    public static void setRegistrationFlag(SharedPreferences preferences, boolean registered) {
        preferences.edit().putBoolean(KEY_REGISTRATION_FLAG, registered).apply();
    }

    public static int getEnterType(SharedPreferences preferences) {
        return preferences.getInt(KEY_ENTER_TYPE, 0);
    }

    public static void setEnterType(SharedPreferences preferences, int enterType) {
        preferences.edit().putInt(KEY_ENTER_TYPE, enterType).apply();
    }
}
