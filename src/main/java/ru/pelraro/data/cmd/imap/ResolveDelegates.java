package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.config.ConfigurationRepository;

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

    /**
     * The sign-in data of a login that is checked before it becomes an account: the type and
     * password given, and the provider saved for it if it was an account before, else the IMAP
     * server hostName (IMAP over SSL, port 993) when one is given, else the provider of its domain
     * in the configuration's providers list. With the debug configuration a
     * login without a provider is looked up in the debug provider list of the assets.
     */
    public static CredentialsResolveDelegate createDelegate(Context context, ConfigurationRepository repository,
                                                            Authenticator.Type type, String password, @Nullable String hostName) {
        CredentialsResolveDelegate delegate = new LoginCheckDelegate(createCredentialsDelegate(context), repository, type, password, hostName);
        return repository.getConfiguration().isDebugEnabled() ? new DebugResolveDelegate(context, delegate) : delegate;
    }

    public void logout(Account account) {
        accountManager.setPassword(account, null);
        accountManager.setUserData(account, "key_unauthorized", "value_unauthorized");
    }

    /**
     * Keeps the checked login's data in memory; nothing is written to the account manager, since
     * the login is no account yet.
     */
    private static class LoginCheckDelegate implements CredentialsResolveDelegate {

        private static final int IMAP_SSL_PORT = 993;

        private final CredentialsResolveDelegate saved;
        private final ConfigurationRepository repository;
        private final Authenticator.Type type;
        @Nullable
        private String password;
        @Nullable
        private final String hostName;
        @Nullable
        private SerializableProviderInfo providerInfo;

        LoginCheckDelegate(CredentialsResolveDelegate saved, ConfigurationRepository repository, Authenticator.Type type,
                           String password, @Nullable String hostName) {
            this.saved = saved;
            this.repository = repository;
            this.type = type;
            this.password = password;
            this.hostName = hostName;
        }

        @Override
        public void resetCredentials(Account account) {
            password = null;
        }

        @Nullable
        @Override
        public SerializableProviderInfo findProviderInfo(Account account) {
            if (providerInfo != null) {
                return providerInfo;
            }
            SerializableProviderInfo savedInfo = saved.findProviderInfo(account);
            if (savedInfo != null && !savedInfo.isEmpty()) {
                return savedInfo;
            }
            return hostName != null ? providerOfHost(hostName) : new ProviderSearcherImpl()
                    .searchProvider(repository.getConfiguration().getProvidersInfo(), DomainUtils.getDomain(account.name));
        }

        private static SerializableProviderInfo providerOfHost(String hostName) {
            try {
                JSONObject imap = new JSONObject().put("hostname", hostName).put("port", IMAP_SSL_PORT).put("ssl", true);
                JSONObject servers = new JSONObject().put("imap", new JSONArray().put(imap));
                return new SerializableProviderInfo(new JSONObject().put("servers", servers));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Authenticator.Type getAuthType(Account account) {
            return type;
        }

        @Override
        public String getPassword(Account account, boolean clear) {
            String result = password;
            if (clear) {
                password = null;
            }
            return result;
        }

        @Override
        public void saveProviderInfo(Account account, SerializableProviderInfo serializableProviderInfo) {
            providerInfo = serializableProviderInfo;
        }

        @Override
        public void removeCredentials(Account account) {
            password = null;
            providerInfo = null;
        }

        @Override
        public void forceLogout(Account account) {
            password = null;
        }
    }
}
