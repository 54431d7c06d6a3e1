package ru.pelraro.auth.request;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.ActiveProfileManager;

/**
 * The account a server request is made for: its login, and what tells whether that account is the
 * one the user is in now.
 */
public class AccountInfo {

    @Nullable
    private final String login;

    @Nullable
    private final ActiveProfileManager activeProfileManager;

    public AccountInfo(@Nullable String login) {
        this(login, (ActiveProfileManager) null);
    }

    public AccountInfo(@Nullable String login, @Nullable ActiveProfileManager activeProfileManager) {
        this.login = login;
        this.activeProfileManager = activeProfileManager;
    }

    /**
     * The manager comes from the application when the application is one.
     */
    public AccountInfo(@Nullable String login, Context context) {
        this(login, context.getApplicationContext() instanceof ActiveProfileManager
                ? (ActiveProfileManager) context.getApplicationContext() : null);
    }

    @Nullable
    public String getLogin() {
        return login;
    }

    /**
     * Whether the account is the active one; without a manager to ask, every account counts as
     * active.
     */
    public boolean isProfileActive() {
        return activeProfileManager == null || activeProfileManager.isProfileActive(login);
    }

    @Override
    public String toString() {
        return "AccountInfo{login=" + login + "}";
    }
}
