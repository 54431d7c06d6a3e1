/*
 * Wraps the platform AccountManager, fetched from the application context on every call. Each call
 * that takes an Account runs through a fallback: if it throws, the account of the same type and
 * name visible to this package is looked up and the call is retried once with that instance.
 * Account listings drop accounts of the type checked in ValidAccountTypes whose name lacks "@".
 * User-data writes also notify the listeners registered for that key, and refresh does nothing.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.pelraro.AuthenticatorBuildConfig;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Function;

@LogConfig(logTag = "BypassAccountManagerWrapper", logLevel = Level.V)
public class BypassAccountManagerWrapper implements AccountManagerWrapper {
	private static final Log log = Log.getLog(BypassAccountManagerWrapper.class);
	/**
	 * Keyed by user-data key; each list keeps registration order and can hold the same listener
	 * more than once.
	 */
	private final Map<String, List<AccountManagerListener>> listeners;
	private final Context context;

	public BypassAccountManagerWrapper(Context context) {
		this.context = context;
		this.listeners = new HashMap<>();
	}

	private String readPassword(Account account) {
		return accountManager().getPassword(account);
	}

	private String readUserData(String key, Account account) {
		return accountManager().getUserData(account, key);
	}

	private String peekToken(final String authTokenType, Account account) {
		return accountManager().peekAuthToken(account, authTokenType);
	}

	private AccountManagerFuture removeAccountWith(AccountManagerCallback<Boolean> callback, Handler handler, Account account) {
		return accountManager().removeAccount(account, callback, handler);
	}

	private void writeAuthToken(final String authTokenType, final String authToken, Account account) {
		accountManager().setAuthToken(account, authTokenType, authToken);
	}

	private void writePassword(final String password, Account account) {
		accountManager().setPassword(account, password);
	}

	private void writeUserData(String key, String userData, Account account) {
		accountManager().setUserData(account, key, userData);
		// Listeners run only after the platform write returns. If a listener throws, the fallback
		// in setUserData catches it and repeats both the write and the notifications with the
		// package's account instance.
		notifyListeners(account, key, userData);
	}

	private AccountManagerFuture<Bundle> updateCredentialsOnManager(final String authTokenType, final Bundle options, final Activity activity, final AccountManagerCallback<Bundle> callback, final Handler handler, Account account) {
		return accountManager().updateCredentials(account, authTokenType, options, activity, callback, handler);
	}

	/**
	 * The list is copied because an Arrays.asList view cannot remove elements. For example, three
	 * accounts where one of the checked type is named "abc" yield two. An empty input gives an
	 * empty array.
	 */
	public static Account[] filterValidAccounts(Account[] accounts) {
		List<Account> result = new ArrayList<>(Arrays.asList(accounts));
		Iterator<Account> iterator = result.iterator();
		while (iterator.hasNext()) {
			Account account = iterator.next();
			if (!isValidAccount(account)) {
				iterator.remove();
			}
		}
		return result.toArray(new Account[result.size()]);
	}

	private AccountManager accountManager() {
		// Looked up per call, so no manager instance is held across calls.
		return AccountManager.get(context.getApplicationContext());
	}

	private static boolean isValidAccount(Account account) {
		// Accounts of any other type always pass; accounts of the checked type need a non-empty
		// name containing "@".
		if (!Authenticator.ValidAccountTypes.MAIL_RU.getValue().equals(account.type)) return true;
		else return !TextUtils.isEmpty(account.name) && account.name.contains("@");
	}

	private Boolean addAccountDirect(String password, Bundle userData, Account account) {
		return accountManager().addAccountExplicitly(account, password, userData);
	}

	private void clearPasswordDirect(Account account) {
		accountManager().clearPassword(account);
	}

	private AccountManagerFuture<Bundle> getAuthTokenDirect(String authTokenType, Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler, Account account) {
		return accountManager().getAuthToken(account, authTokenType, options, notifyAuthFailure, callback, handler);
	}

	protected void notifyListeners(Account account, String key, String userData) {
		// Keys with no registered listener are skipped.
		if (listeners.containsKey(key)) {
			for (AccountManagerListener listener : listeners.get(key)) {
				listener.onUserDataChanged(account, key, userData);
			}
		}
	}

	// Retries the call with the account instance registered for this package when the given one fails
	protected <T> T runWithAccountFallback(Account account, Function<Account, T> func) {
		try {
			return func.apply(account);
		} catch (Exception e) {
			// Any Exception triggers the lookup. If the lookup itself throws, that exception
			// replaces the original.
			Account accountByPackage = findAccountByPackage(account);
			log.e(
					"Caught an error when trying get user data for account = " + account +
							"; New account instance for account by package = " + accountByPackage,
					e
			);
			// With no match, the original exception propagates; the retry runs once and its own
			// exceptions propagate unchanged.
			if (accountByPackage == null) throw e;
			return func.apply(accountByPackage);
		}
	}

	/**
	 * The same one-retry fallback as runWithAccountFallback, for calls that return nothing.
	 */
	protected void acceptWithAccountFallback(Account account, Consumer<Account> consumer) {
		try {
			consumer.accept(account);
		} catch (Exception e) {
			Account accountByPackage = findAccountByPackage(account);
			log.e(
					"Caught an error when trying get user data for account = " + account +
							"; New account instance for account by package = " + accountByPackage,
					e
			);
			if (accountByPackage == null) throw e;
			consumer.accept(accountByPackage);
		}
	}

	@Override
	public AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle bundle, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
		return runWithAccountFallback(
				account,
				acc ->  updateCredentialsOnManager(authTokenType, bundle, activity, callback, handler, acc)
		);
	}

	@Override
	public boolean addAccountExplicitly(final Account account, final String password, final Bundle bundle) {
		// The platform returns a primitive boolean, so unboxing the result cannot hit null.
		return runWithAccountFallback(account, acc ->  addAccountDirect(password, bundle, acc));
	}

	@Override
	public void addUserDataListener(String key, AccountManagerListener listener) {
		// Creates the key's list on first use and appends without checking for duplicates.
		if (listeners.containsKey(key)) listeners.get(key).add(listener);
		else {
			List<AccountManagerListener> list = new LinkedList<>();
			list.add(listener);
			listeners.put(key, list);
		}
	}

	@Override
	public AccountManagerFuture<Bundle> addAccount(String type, String authTokenType, String[] requiredFeatures, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
		// Goes by account type, so no Account fallback applies.
		return accountManager().addAccount(type, authTokenType, requiredFeatures, options, activity, callback, handler);
	}

	@Override
	public AccountManagerFuture<Bundle> getAuthTokenNotifying(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
		return runWithAccountFallback(
				account,
				acc -> getAuthTokenDirect(authTokenType, options, notifyAuthFailure, callback, handler, acc)
		);
	}

	@Override
	public Account[] getAccountsByType(String type) {
		// Every visible account of the given type, unlike getAccounts, which keeps only those
		// visible to this package.
		return filterValidAccounts(accountManager().getAccountsByType(type));
	}

	@Override
	public Account[] getAccounts() {
		// Uses the build-configured type and only this package's visible accounts, then drops
		// invalid ones.
		String accountType = AuthenticatorBuildConfig.getAccountType();
		return filterValidAccounts(accountManager().getAccountsByTypeForPackage(accountType, context.getPackageName()));
	}

	@Override
	public void clearPassword(Account account) {
		acceptWithAccountFallback(account, acc -> clearPasswordDirect(acc));
	}

	@Override
	public String getPassword(Account account) {
		return runWithAccountFallback(account, acc -> readPassword(acc));
	}

	@Override
	public String getUserData(final Account account, String key) {
		return runWithAccountFallback(account, acc -> readUserData(key, acc));
	}

	@Override
	public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler) {
		return runWithAccountFallback(
				account,
				acc -> removeAccountWith(callback, handler, acc)
		);
	}

	@Override
	public void invalidateAuthToken(String accountType, String token) {
		// Goes by type and token, so no Account fallback applies.
		accountManager().invalidateAuthToken(accountType, token);
	}

	@Override
	public String peekAuthToken(Account account, final String authTokenType) {
		return runWithAccountFallback(
				account,
				acc -> peekToken(authTokenType, acc)
		);
	}

	@Override
	public void refresh() {
		// Do nothing because this is bypass wrapper.
	}

	@Override
	public void setAuthToken(Account account, final String authTokenType, final String authToken) {
		acceptWithAccountFallback(account, acc -> writeAuthToken(authTokenType, authToken, acc));
	}

	@Override
	public void setPassword(Account account, final String password) {
		acceptWithAccountFallback(account, acc -> writePassword(password, acc));
	}

	@Override
	public void setUserData(Account account, final String key, final String userData) {
		acceptWithAccountFallback(account, acc -> writeUserData(key, userData, acc));
	}

	@Nullable
	public Account findAccountByPackage(Account account) {
		// Matches by name only, among accounts of the same type visible to this package, and
		// returns the first match or null.
		Account[] accounts = accountManager().getAccountsByTypeForPackage(account.type, context.getPackageName());
		List<Account> accountList = new ArrayList<>(Arrays.asList(accounts));
		for (Account acc : accountList) {
			if (acc.name.equals(account.name)) return acc;
		}
		return null;
	}
}
