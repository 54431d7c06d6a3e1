package ru.pelraro.ui.auth;

/**
 * Told of what happens on a sign-in screen that analytics counts.
 */
public interface AnalyticsDelegate {
    void onAuthError(int errorCode);
}
