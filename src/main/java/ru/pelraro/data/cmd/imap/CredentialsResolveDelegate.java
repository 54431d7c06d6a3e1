package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import androidx.annotation.Nullable;

import ru.pelraro.auth.Authenticator;

/**
 * Where the sign-in data of an IMAP account is kept: its password, how it signs in, and the
 * provider (servers) it is read from.
 */
public interface CredentialsResolveDelegate {

    /** Forgets the password, so that the next sign-in asks for it again. */
    void resetCredentials(Account account);

    /** The provider saved for the account, null when none is. */
    @Nullable
    SerializableProviderInfo findProviderInfo(Account account);

    Authenticator.Type getAuthType(Account account);

    /** The saved password; with clear, it is forgotten once read. */
    String getPassword(Account account, boolean clear);

    void saveProviderInfo(Account account, SerializableProviderInfo serializableProviderInfo);

    /** Forgets both the password and the provider. */
    void removeCredentials(Account account);

    /** Drops the account's token and password, so that the app signs it out and the next login starts anew. */
    void forceLogout(Account account);
}
