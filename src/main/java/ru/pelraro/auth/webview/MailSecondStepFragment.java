package ru.pelraro.auth.webview;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The second sign-in step: the code sent to the user after the password. The login answer of an
 * account with the second step on sets a "tsa" cookie, kept here for the step to send back.
 */
public class MailSecondStepFragment extends BaseSecondStepAuthFragment {

    public static void saveTsaCookie(Context context, String cookie) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("tsa_cookie", cookie).apply();
    }
}
