package ru.pelraro.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This installation of the app: a random secret made on first use and kept until the app's data
 * is cleared, which the servers use to recognise the device across sign-ins.
 */
public final class Installation {

    private static final String PREFS = "installation";
    private static final String KEY_DEVICE_SECRET = "device_secret";

    private Installation() {
    }

    public static synchronized String getDeviceSecret(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String secret = prefs.getString(KEY_DEVICE_SECRET, null);
        if (secret == null) {
            secret = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_SECRET, secret).apply();
        }
        return secret;
    }
}
