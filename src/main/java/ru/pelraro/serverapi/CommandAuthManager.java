package ru.pelraro.serverapi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;

/**
 * The authorization the server commands of an account run with, as the account manager keeps it:
 * the session id is the account's session token (the token type, plus the suffix this manager was
 * made with).
 */
public class CommandAuthManager {

    private final Context context;
    private final AccountManagerSettings settings;
    private final String tokenTypeSuffix;

    public CommandAuthManager(Context context, AccountManagerSettings settings, String tokenTypeSuffix) {
        this.context = context.getApplicationContext();
        this.settings = settings;
        this.tokenTypeSuffix = tokenTypeSuffix;
    }

    /** The account's current session id, null when it has none. */
    @Nullable
    public String getSessionId(String login) {
        Account account = new Account(login, settings.getAccountType());
        return AccountManager.get(context).peekAuthToken(account, AccountManagerWrapper.AUTH_TOKEN_TYPE + tokenTypeSuffix);
    }
}
