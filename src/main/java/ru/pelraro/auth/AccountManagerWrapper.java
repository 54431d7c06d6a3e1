package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The app's view of the system account manager: the calls the app makes on its accounts, so that
 * a wrapper can cache, serialize or retry them (see BypassAccountManagerWrapper and its
 * subclasses). Authenticator.getAccountManagerWrapper hands out the app's instance.
 */
public interface AccountManagerWrapper {

    /**
     * The auth token type the app asks the account manager for.
     */
    String AUTH_TOKEN_TYPE = "ru.pelraro";

    AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle options,
                                                   Activity activity, AccountManagerCallback<Bundle> callback,
                                                   Handler handler);

    /**
     * The credential prompt for the account; plain wrappers run it as updateCredentials.
     */
    default AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
                                                       Activity activity, AccountManagerCallback<Bundle> callback,
                                                       Handler handler) {
        return updateCredentials(account, authTokenType, options, activity, callback, handler);
    }

    AccountManagerFuture<Bundle> getAuthTokenNotifying(Account account, String authTokenType, Bundle options,
                                                       boolean notifyAuthFailure,
                                                       AccountManagerCallback<Bundle> callback, Handler handler);

    boolean addAccountExplicitly(Account account, String password, Bundle userData);

    AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
                                            Bundle options, Activity activity,
                                            AccountManagerCallback<Bundle> callback, Handler handler);

    /**
     * Registers a listener for writes of the given user data key made through this wrapper.
     */
    void addUserDataListener(String key, AccountManagerListener listener);

    Account[] getAccountsByType(String type);

    /**
     * The accounts of the app's own account type that this package can see.
     */
    Account[] getAccounts();

    void clearPassword(Account account);

    String getPassword(Account account);

    void setPassword(Account account, String password);

    String getUserData(Account account, String key);

    void setUserData(Account account, String key, String value);

    AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback,
                                                Handler handler);

    void invalidateAuthToken(String accountType, String authToken);

    String peekAuthToken(Account account, String authTokenType);

    void setAuthToken(Account account, String authTokenType, String authToken);

    /**
     * Reloads what the wrapper keeps of the accounts; a wrapper that keeps nothing does nothing.
     */
    void refresh();

    /**
     * Drops the stored credentials of the account (its auth token and password), so that the
     * next login starts from scratch.
     */
    default void resetAccount(Account account) {
        String token = peekAuthToken(account, AUTH_TOKEN_TYPE);
        if (token != null) {
            invalidateAuthToken(account.type, token);
        }
        clearPassword(account);
    }
}
