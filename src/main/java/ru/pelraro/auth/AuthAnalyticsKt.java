/*
 * Static accessor that returns the Analytics instance AuthenticatorEntryPoint's companion obtains
 * for the given context.
 */
package ru.pelraro.auth;

import android.content.Context;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class AuthAnalyticsKt {
    @JvmStatic
    @NotNull
    public static Analytics getAnalytics(@NotNull Context context) {
        return AuthenticatorEntryPoint.Companion.obtainAnalytics(context);
    }
}
