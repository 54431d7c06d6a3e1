package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Moves the accounts that still sign in the old way (the Mpop session cookie) onto OAuth tokens
 * after an app upgrade (SetUpUpgradesConfig, off the main thread). An account moves when the
 * configuration marked it for OAuth ("oauth_enabled", written by SetUpOAuthSettings), it signs in
 * with the app's own password flow and it has a session but no access token yet: its
 * authenticator is asked for the access token, which the account manager then keeps. A failed try
 * is reported and tried again up to MAX_TRIES times; a move is reported once it succeeded.
 */
@LogConfig(logLevel = Level.D, logTag = "OAuthTransitionManager")
public class OAuthTransitionManager {

    private static final Log LOG = Log.getLog(OAuthTransitionManager.class);

    static final String KEY_OAUTH_ENABLED = "oauth_enabled";
    static final String ACCESS_TOKEN_TYPE = "ru.pelraro.oauth2.access";
    static final int MAX_TRIES = 3;

    private final Context context;

    public OAuthTransitionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onAppUpgraded() {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        for (Account account : accountManager.getAccounts()) {
            if (needsTransition(accountManager, account)) {
                transition(accountManager, account);
            }
        }
    }

    private static boolean needsTransition(AccountManagerWrapper accountManager, Account account) {
        if (Authenticator.isAccountDeleted(accountManager, account)) {
            return false;
        }
        if (!Boolean.parseBoolean(accountManager.getUserData(account, KEY_OAUTH_ENABLED))) {
            return false;
        }
        // Accounts of another provider's OAuth flow, SMS or VK sign-in have no session to move.
        String type = accountManager.getUserData(account, "type");
        if (type != null && !Authenticator.Type.DEFAULT.name().equals(type)) {
            return false;
        }
        return TextUtils.isEmpty(accountManager.peekAuthToken(account, ACCESS_TOKEN_TYPE))
                && !TextUtils.isEmpty(accountManager.peekAuthToken(account, AccountManagerWrapper.AUTH_TOKEN_TYPE));
    }

    private void transition(AccountManagerWrapper accountManager, Account account) {
        Analytics analytics = AuthAnalyticsKt.getAnalytics(context);
        for (int tryCnt = 1; tryCnt <= MAX_TRIES; tryCnt++) {
            boolean retry;
            try {
                Bundle result = accountManager.getAuthTokenNotifying(account, ACCESS_TOKEN_TYPE, null, false, null, null)
                        .getResult();
                if (!TextUtils.isEmpty(result.getString(AccountManager.KEY_AUTHTOKEN))) {
                    LOG.i("Account moved to OAuth tokens on try " + tryCnt);
                    analytics.transitionToOAuthSuccess();
                    return;
                }
                // The authenticator answered without a token (an error or a screen for the user):
                // asking again gives the same answer.
                LOG.w("No access token for the account: " + result.getString(AccountManager.KEY_ERROR_MESSAGE));
                retry = false;
            } catch (Exception e) {
                LOG.w("Unable to get the access token on try " + tryCnt, e);
                retry = tryCnt < MAX_TRIES;
            }
            analytics.failedToRetrieveOAuth(tryCnt, retry);
            if (!retry) {
                return;
            }
        }
    }
}
