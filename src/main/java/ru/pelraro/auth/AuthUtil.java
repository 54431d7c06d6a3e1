package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Small helpers of the sign-in screens: passing one extra from the extras a screen got on to the
 * intent or bundle it starts the next one with (nothing is copied when the key is missing), and
 * what the device's accounts say about the user being signed in.
 */
public final class AuthUtil {

    private static final String ACCOUNT_TYPE = "com.my.mail";
    private static final String KEY_ACCOUNT_AUTH_TYPE = "type";

    private AuthUtil() {
    }

    public static void copyExtra(Intent target, @Nullable Bundle source, String key) {
        if (source != null && source.containsKey(key)) {
            Bundle extra = new Bundle();
            copyExtra(extra, source, key);
            target.putExtras(extra);
        }
    }

    public static void copyExtra(Bundle target, @Nullable Bundle source, String key) {
        if (source != null && source.containsKey(key)) {
            Bundle value = new Bundle(source);
            for (String other : source.keySet()) {
                if (!other.equals(key)) {
                    value.remove(other);
                }
            }
            target.putAll(value);
        }
    }

    public static void copyParcelableExtra(Intent target, @Nullable Bundle source, String key) {
        Parcelable value = source == null ? null : source.getParcelable(key);
        if (value != null) {
            target.putExtra(key, value);
        }
    }

    public static void copyBundleExtra(Intent target, @Nullable Bundle source, String key) {
        Bundle value = source == null ? null : source.getBundle(key);
        if (value != null) {
            target.putExtra(key, value);
        }
    }

    /** Whether an account of the app is on the device. */
    public static boolean isAuthorised(Context context) {
        return Authenticator.getAccountManagerWrapper(context).getAccountsByType(ACCOUNT_TYPE).length > 0;
    }

    /** Whether an account of the app on the device signed in by phone (SMS code). */
    public static boolean isPhoneAuth(Context context) {
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(context);
        for (Account account : manager.getAccountsByType(ACCOUNT_TYPE)) {
            if (Authenticator.Type.SMS.toString().equals(manager.getUserData(account, KEY_ACCOUNT_AUTH_TYPE))) {
                return true;
            }
        }
        return false;
    }
}
