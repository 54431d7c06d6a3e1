package ru.pelraro.data.cmd.server.ad;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The ad configuration (the ad server's JSON answer) that a debug or test build stores locally to
 * use in place of the server's. An empty string means that nothing is stored.
 */
public final class DebugRbConfig {

    static final String KEY_DEBUG_RB_CONFIG = "debug_rb_config";

    private DebugRbConfig() {
    }

    public static String getJson(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(KEY_DEBUG_RB_CONFIG, "");
    }
}
