package ru.pelraro.auth;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Helpers of the sign-in screens and strategies for the extras they pass on.
 */
public final class AuthUtil {

    private AuthUtil() {
    }

    /** Copies one extra, whatever its type, when the source holds it. */
    public static void copyExtra(@NonNull Bundle target, @Nullable Bundle source, @NonNull String key) {
        if (source == null || !source.containsKey(key)) {
            return;
        }
        Bundle one = new Bundle(source);
        for (String other : new ArrayList<>(one.keySet())) {
            if (!other.equals(key)) {
                one.remove(other);
            }
        }
        target.putAll(one);
    }

    /** Whether the app already holds a signed-in account. */
    public static boolean isAuthorised(@NonNull Context context) {
        return Authenticator.getAccountManagerWrapper(context)
                .getAccountsByType(Authenticator.ValidAccountTypes.MAIL_RU.getValue()).length > 0;
    }
}
