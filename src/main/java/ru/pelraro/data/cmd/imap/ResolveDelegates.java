package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

/**
 * The credential delegates of an account, reached by context. An account is logged out as
 * everywhere else in the app: its password is cleared and its user data carries the unauthorized
 * marker, so MailboxProfile.isUnauthorized and AuthAccess see it as signed out.
 */
public class ResolveDelegates {

    private final AccountManagerWrapper accountManager;

    private ResolveDelegates(AccountManagerWrapper accountManager) {
        this.accountManager = accountManager;
    }

    public static ResolveDelegates from(Context context) {
        return new ResolveDelegates(Authenticator.getAccountManagerWrapper(context.getApplicationContext()));
    }

    /** The sign-in data of the accounts as the account manager keeps them. */
    public static CredentialsResolveDelegate createCredentialsDelegate(Context context) {
        return new AccountManagerResolveDelegate(Authenticator.getAccountManagerWrapper(context.getApplicationContext()));
    }

    public void logout(Account account) {
        accountManager.setPassword(account, null);
        accountManager.setUserData(account, "key_unauthorized", "value_unauthorized");
    }
}
