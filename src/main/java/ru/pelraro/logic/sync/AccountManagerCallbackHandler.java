/*
 * Turns the result of an account manager request into exactly one of three callbacks, run from the
 * constructor: onAccountReceived with the account name, onFailure when the bundle, name or type is
 * missing or the authenticator fails, and onError on cancellation or I/O failure.
 */
package ru.pelraro.logic.sync;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import java.io.IOException;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccountManagerCallbackHandler")
public abstract class AccountManagerCallbackHandler {
	private static final Log log = Log.getLog(AccountManagerCallbackHandler.class);

	public AccountManagerCallbackHandler(AccountManagerFuture<Bundle> future) {
		try {
			// getResult blocks until the request finishes, so the constructor blocks too, and a
			// subclass gets its callback before its own constructor body and field initializers
			// run.
			Bundle bundle = future.getResult();
			if(bundle == null){
				onFailure();
			} else {
				String authAccount = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
				String accountType = bundle.getString(AccountManager.KEY_ACCOUNT_TYPE);
				if (authAccount == null || accountType == null) {
					onFailure();
				} else {
					onAccountReceived(authAccount);
				}
			}
		} catch (OperationCanceledException e) {
			onError();
		} catch (AuthenticatorException e) {
			onFailure();
		} catch (IOException e) {
			onError();
		}
	}

	public abstract void onFailure();
	public abstract void onError();
	public abstract void onAccountReceived(String accountName);
}
