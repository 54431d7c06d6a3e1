/*
 * Wraps the platform AccountManager with an in-memory map of accounts grouped by type and a
 * separate user-data cache, while passwords, auth tokens and account creation go to AccountManager
 * itself. Account lists are read from the map first and loaded from AccountManager only when the
 * cached list is empty. User data is read and written through the user-data cache. Most
 * per-account calls go through runWithAccountFallback or acceptWithAccountFallback, which hand a
 * lambda the account to act on. Removing an account clears both caches, and a wrapped callback
 * reloads the app accounts once removal completes.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.pelraro.AuthenticatorBuildConfig;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "CachingAccountManagerWrapper", logLevel = Level.D)
public class CachingAccountManagerWrapper extends BypassAccountManagerWrapper {

    /**
     * Shared by the constraint built in getUserPasswordConstraint and the one getPassword
     * registers with the log.
     */
    private static final Formats.ParamFormat userPasswordFormat =
            Formats.newJsonFormat("user_password");
    private Log log = Log.getLog(CachingAccountManagerWrapper.class);

    protected final Context context;
    /**
     * Guards accountsByType and the user-data calls made under it. Java monitors are reentrant, so
     * the locked helpers below can call each other while already holding it.
     */
    private final Object lock = new Object();

    /**
     * A type is present only after something was added for it, so containsKey tells whether that
     * type has been loaded. HashSet drops duplicate accounts, which compare by name and type.
     */
    private final Map<String, Set<Account>> accountsByType;
    private final AccountManagerUserDataCache userDataCache;

    public CachingAccountManagerWrapper(Context context) {
        super(context);
        this.context = context;
        userDataCache = new AccountManagerUserDataCache(
                new AccountManagerUserDataNative(context));
        accountsByType = new HashMap<>();
    }

    public static FilteringStrategy.Constraint getUserPasswordConstraint() {
        return Constraints.newParamNamedConstraint(userPasswordFormat);
    }

    private String peekAuthTokenFromManager(String authTokenType, Account account) {
        return accountManager().peekAuthToken(account, authTokenType);
    }

    private void setAuthTokenInManager(String authTokenType, String authToken, Account account) {
        accountManager().setAuthToken(account, authTokenType, authToken);
    }

    private void clearPasswordInManager(Account account) {
        accountManager().clearPassword(account);
    }

    private void setPasswordInManager(String password, Account account) {
        accountManager().setPassword(account, password);
    }

    private String getPasswordFromManager(Account account) {
        return accountManager().getPassword(account);
    }

    private void storeUserData(String key, String value, Account account) {
        userDataCache.setUserData(account, key, value);
        notifyListeners(account, key, value);
    }

    /**
     * Writes the marker under the mark_to_remove key straight to AccountManager, bypassing the
     * user-data cache.
     */
    private void markForRemoval(Account account, Account fallbackAccount) {
        accountManager().setUserData(account, "mark_to_remove", "remove_it");
    }

    private String getUserDataFromCache(String key, Account account) {
        return userDataCache.getUserData(account, key);
    }

    private Boolean addAccountInManager(String key, Bundle value, Account account) {
        return accountManager().addAccountExplicitly(account, key, value);
    }

    /**
     * Reads the type user data through the given wrapper and compares it to DEFAULT. A missing
     * value gives false, and a value that is not a Type constant name makes valueOf throw
     * IllegalArgumentException.
     */
    public static boolean isDefaultAccount(AccountManagerWrapper accountManager, Account account) {
        final String userProfileData = accountManager.getUserData(account, "type");
        if (userProfileData != null) {
            return Authenticator.Type.valueOf(userProfileData).equals(Authenticator.Type.DEFAULT);
        } else {
            return false;
        }
    }

    protected void addAccountToCache(Account account) {
        synchronized (lock) {
            Set<Account> accountsSetPerType = accountsByType.get(account.type);
            if (accountsSetPerType == null) {
                accountsSetPerType = new HashSet<>();
                accountsByType.put(account.type, accountsSetPerType);
            }
            accountsSetPerType.add(account);
        }
    }

    /**
     * Stores the package-filtered list under the requested type rather than under each account's
     * own type. Null or empty input returns before an entry is created, so the type stays absent
     * and the next getAccounts call asks AccountManager again.
     */
    protected void addAccountsForType(Account[] accounts, String type) {
        synchronized (lock) {
            if (accounts == null || accounts.length == 0) {
                return;
            }
            Set<Account> accountsSetPerType = accountsByType.get(type);
            if (accountsSetPerType == null) {
                accountsSetPerType = new HashSet<>(accounts.length);
                accountsByType.put(type, accountsSetPerType);
            }
            Collections.addAll(accountsSetPerType, accounts);
        }
    }

    /**
     * Files each account under its own type, so a mixed array fills several entries.
     */
    protected void addAllToCache(Account[] accounts) {
        synchronized (lock) {
            for (Account account : accounts) {
                addAccountToCache(account);
            }
        }
    }

    /**
     * Empties both the account map and the user-data cache, so every type counts as unloaded
     * afterwards.
     */
    protected void clearCache() {
        synchronized (lock) {
            accountsByType.clear();
            userDataCache.clearCache();
        }
    }

    /**
     * Returns a fresh array copied from the cached set, or an empty array when the type was never
     * loaded. The order follows HashSet iteration, not AccountManager's.
     */
    protected Account[] getAppAccountsFromCache(String type) {
        synchronized (lock) {
            Set<Account> accountsSetPerType = accountsByType.get(type);
            log.d("getAppAccountsFromCache: " + accountsSetPerType);
            if (accountsSetPerType != null) {
                return accountsSetPerType.toArray(new Account[accountsSetPerType.size()]);
            }
            return new Account[0];
        }
    }

    protected Account[] getExternalAccountsFromCache(String type) {
        synchronized (lock) {
            Set<Account> accountsSetPerType = accountsByType.get(type);
            log.d("getExternalAccountsByTypeFromCache: " + accountsSetPerType);
            if (accountsSetPerType != null) {
                return accountsSetPerType.toArray(new Account[accountsSetPerType.size()]);
            }
        }
        return new Account[0];
    }


    @Override
    public boolean addAccountExplicitly(final Account account, String key, Bundle value) {
        final Boolean result = runWithAccountFallback(account,
                data -> addAccountInManager(key, value, data));
        // The added account's user data is read anew: what was read of it before it was added
        // (none) must not hide what it was added with.
        if (result) {
            userDataCache.clearCache();
        }
        // The cache is only extended once its type has been loaded; otherwise the new account
        // will come in with the next load of that type. Unboxing throws if the fallback returns null.
        if (result && accountsByType.containsKey(account.type)) {
            addAccountToCache(account);
        }
        return result;
    }

    @Override
    public Account[] getAccountsByType(String type) {
        // An empty cached result covers both an unloaded type and a type that has no accounts, so
        // while a type has no accounts every call goes to AccountManager. Example: the first call
        // for type T loads two accounts and caches them under T, and the second call returns them
        // from the map.
        Account[] result = getExternalAccountsFromCache(type);
        if (result.length == 0) {
            log.w("External " + type + " accounts from cache is empty, load accounts from account manager");
            result = accountManager().getAccountsByType(type);
            // Both this method and getAccounts use the same map, so whichever fills the app type
            // first decides what the other returns until the cache is cleared.
            addAllToCache(result);
        }
        return result;
    }

    @Override
    public Account[] getAccounts() {
        // Only accounts of the build's account type that belong to this app's package are loaded.
        String type = AuthenticatorBuildConfig.getAccountType();
        Account[] appAccounts = getAppAccountsFromCache(type);
        if (appAccounts.length == 0) {
            log.w("Accounts from cache is empty, load accounts from account manager");
            appAccounts = accountManager().getAccountsByTypeForPackage(type, context.getPackageName());
            addAccountsForType(appAccounts, type);
        }
        return appAccounts;
    }

    @Override
    public void clearPassword(final Account account) {
        acceptWithAccountFallback(account, data -> clearPasswordInManager(data));
    }

    @Override
    public String getPassword(final Account account) {
        final String password = runWithAccountFallback(account,
                data -> getPasswordFromManager(data));
        // The password is registered with the log only when it is non-null and the account's type
        // user data is DEFAULT; that check reads through this wrapper's user-data cache.
        if (password != null && isDefaultAccount(this, account)) {
            Log.addConstraint(Constraints.newFormatViolationConstraint(
                    password, userPasswordFormat));
        }
        return password;
    }

    @Override
    public String getUserData(final Account account, String key) {
        // The lock is held across the fallback so the cache read cannot interleave with
        // setUserData or clearCache.
        synchronized (lock) {
            return runWithAccountFallback(account, data -> getUserDataFromCache(key, data));
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public AccountManagerFuture<Boolean> removeAccount(final Account account,
                                                        AccountManagerCallback<Boolean> callback, Handler handler) {
        log.i("Removing account " + account);
        // The cache is cleared before the account is marked, so later reads do not return the
        // account list or user data from before the removal.
        clearCache();
        acceptWithAccountFallback(account, data -> markForRemoval(data, account));
        // Wraps the caller's callback so the account cache is refreshed when removal finishes,
        // before the caller's callback runs.
        return super.removeAccount(account, new RefreshingCacheCallbackWrapper<>(callback, this), handler);
    }

    @Override
    public void invalidateAuthToken(String authTokenType, String authToken) {
        // No account is involved, so there is no fallback and no cache update.
        accountManager().invalidateAuthToken(authTokenType, authToken);
    }

    protected void refreshAccountsCache() {
        // Holding the lock across clear and reload keeps other locked readers from seeing the
        // emptied map between the two steps.
        synchronized (lock) {
            clearCache();
            getAccounts();
        }
    }

    /**
     * Reloads the wrapper's cache, then passes the same future to the wrapped callback if one was
     * given; a null callback is allowed.
     */
    static class RefreshingCacheCallbackWrapper<V> implements AccountManagerCallback<V> {

        private final AccountManagerCallback<V> callback;
        private final CachingAccountManagerWrapper wrapper;

        RefreshingCacheCallbackWrapper(AccountManagerCallback<V> callback,
                                       CachingAccountManagerWrapper wrapper) {
            this.callback = callback;
            this.wrapper = wrapper;
        }

        @Override
        public void run(AccountManagerFuture<V> future) {
            wrapper.refresh();
            if (callback != null) {
                callback.run(future);
            }
        }
    }

    /**
     * Looked up from the application context on every call, so the wrapper holds no AccountManager
     * instance.
     */
    AccountManager accountManager() {
        return AccountManager.get(context.getApplicationContext());
    }

    @Override
    public String peekAuthToken(final Account account, final String authTokenType) {
        return runWithAccountFallback(account, data -> peekAuthTokenFromManager(authTokenType, data));
    }

    @Override
    public void refresh() {
        refreshAccountsCache();
    }

    @Override
    public void setAuthToken(final Account account, final String authTokenType, final String authToken) {
        acceptWithAccountFallback(account, data -> setAuthTokenInManager(authTokenType, authToken, data));
    }

    @Override
    public void setPassword(final Account account, final String password) {
        acceptWithAccountFallback(account, data -> setPasswordInManager(password, data));
    }

    @Override
    public void setUserData(final Account account, final String key, final String value) {
        // The lock is held while the value is cached and listeners are notified, so listener code
        // runs under it.
        synchronized (lock) {
            acceptWithAccountFallback(account, data -> storeUserData(key, value, data));
        }
    }
}
