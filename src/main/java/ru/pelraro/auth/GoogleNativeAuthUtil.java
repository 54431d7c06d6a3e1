/*
 * Native Google sign-in counts as available only when Play services are available and the
 * default-preferences flag use_native_signin_pref is not false; an unset flag counts as enabled.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.preference.PreferenceManager;

import ru.pelraro.utils.GooglePlayServicesUtil;

public class GoogleNativeAuthUtil {
	public static boolean isNativeAuthAvailable(Context context) {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) && isNativeSignInEnabled(context);
	}

	private static boolean isNativeSignInEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_native_signin_pref", true);
	}
}
