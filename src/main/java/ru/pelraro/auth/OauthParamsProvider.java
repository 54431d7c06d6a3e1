/*
 * Base for the objects that resolve OauthParams for an account type. Subclasses implement
 * getOauthParams and can read flags through getBooleanPreference.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.pelraro.OauthParams;
import ru.pelraro.util.log.Log;

public abstract class OauthParamsProvider {

    private final static Log log = Log.getLog(OauthParamsProvider.class);

    public abstract OauthParams getOauthParams(String accountType, Context context);

    protected boolean getBooleanPreference(Context context, String pref) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the app's default shared preferences, and a missing key yields false.
        return prefs.getBoolean(pref, false);
    }
}
