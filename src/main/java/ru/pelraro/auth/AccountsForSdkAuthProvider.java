/*
 * Lists the app's accounts that pass three user-data checks read through the account manager
 * wrapper. The type field must equal the DEFAULT type name with a supported domain, the account
 * must not be marked unauthorized, and the transport must not be IMAP. isValidAccountName applies
 * the same checks to a bare name.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.util.DomainUtils;

/**
 * Picks the app's "com.my.mail" accounts that an SDK sign-in may offer.
 */
public class AccountsForSdkAuthProvider {

    private AccountManagerWrapper accountManager;

    public AccountsForSdkAuthProvider(Context context) {
        this.accountManager = Authenticator.getAccountManagerWrapper(context);
    }

    private boolean isAuthorized(Account account) {
        String errorCode = accountManager.getUserData(account, "key_unauthorized");
        // A missing error code counts as authorized; only the exact unauthorized value fails.
        return !TextUtils.equals("value_unauthorized", errorCode);
    }

    private boolean isSupportedTransport(Account account) {
        String transportType = accountManager.getUserData(account, "transport_type");
        // Only a transport of exactly "IMAP" is rejected, so a missing value passes.
        return !TextUtils.equals("IMAP", transportType);
    }

    private boolean isDefaultTypeAccount(Account account) {
        String serviceType = accountManager.getUserData(account, "type");
        return TextUtils.equals(serviceType, Authenticator.Type.DEFAULT.name()) && DomainUtils.isSupportedDomain(account.name);
    }

    public AccountManagerWrapper getAccountManager() {
        return accountManager;
    }

    public List<Account> getRuAccounts() {
        List<Account> accountNames = new ArrayList<>();
        for (Account account : accountManager.getAccountsByType("com.my.mail")) {
            if (isValidAccount(account)) {
                accountNames.add(account);
            }
        }
        return accountNames;
    }

    public boolean isValidAccount(Account account) {
        // The && chain stops at the first failing check, so later user-data reads are skipped.
        return isDefaultTypeAccount(account) &&
                isAuthorized(account) &&
                isSupportedTransport(account);
    }

    public boolean isValidAccountName(@Nullable String accountName) {
        // Null or empty names fail before any lookup; other names are checked as an account of the
        // app's type with that name.
        return !TextUtils.isEmpty(accountName) && isValidAccount(new Account(accountName, "com.my.mail"));
    }
}
