/*
 * Keeps an IMAP account's sign-in data in the account manager wrapper. Each delegate call becomes
 * password or user-data calls for the given account, and the provider is written and read under
 * one shared key.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import androidx.annotation.Nullable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

/**
 * The sign-in data as the account manager keeps it: the account's password, its "type" user data
 * (the Authenticator.Type by name) and its "key_provider_info" user data (the provider's JSON, as
 * the database migration saves it too).
 */
class AccountManagerResolveDelegate implements CredentialsResolveDelegate {

    private static final String KEY_PROVIDER_INFO = "key_provider_info";

    private final AccountManagerWrapper accountManager;

    AccountManagerResolveDelegate(AccountManagerWrapper accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void resetCredentials(Account account) {
        accountManager.clearPassword(account);
    }

    @Nullable
    @Override
    public SerializableProviderInfo findProviderInfo(Account account) {
        String providerInfo = accountManager.getUserData(account, KEY_PROVIDER_INFO);
        // When no provider is stored, null is returned without parsing; otherwise the stored text
        // is parsed by a new ProviderSearcherImpl on each call.
        return providerInfo == null ? null : new ProviderSearcherImpl().findProvider(providerInfo);
    }

    @Override
    public Authenticator.Type getAuthType(Account account) {
        String type = accountManager.getUserData(account, "type");
        // A missing type falls back to the default, while a stored name matching no constant makes
        // valueOf throw IllegalArgumentException.
        return type == null ? Authenticator.Type.getDefaultType() : Authenticator.Type.valueOf(type);
    }

    @Override
    public String getPassword(Account account, boolean clear) {
        // The password is read before clearing, so a call with clear still returns it.
        String password = accountManager.getPassword(account);
        if (clear) {
            accountManager.clearPassword(account);
        }
        return password;
    }

    @Override
    public void saveProviderInfo(Account account, SerializableProviderInfo serializableProviderInfo) {
        // Writes under the same key that findProviderInfo reads, so a saved provider is found by
        // later lookups.
        accountManager.setUserData(account, KEY_PROVIDER_INFO, serializableProviderInfo.serialize());
    }

    @Override
    public void removeCredentials(Account account) {
        accountManager.clearPassword(account);
        // Unlike resetCredentials, this also writes null under the provider key, which
        // findProviderInfo answers with null when read back as null.
        accountManager.setUserData(account, KEY_PROVIDER_INFO, null);
    }

    @Override
    public void forceLogout(Account account) {
        accountManager.resetAccount(account);
    }
}
