/*
 * Refreshes one account's token of one type through the Android AccountManager. The cached token
 * is invalidated first, then the account's authenticator is asked for a new one without any
 * prompt, and the call blocks on the result. The outcome becomes the command's status, so a caller
 * chains this after a refused request and reads OK for the new token.
 */
package ru.pelraro.serverapi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Authorizes an account again: drops the token of the given type that the account manager holds
 * and asks the account's authenticator for a fresh one. OK carries the new token; a refused
 * account ends as AUTH_CANCELLED, a failure of the exchange as ERROR.
 */
@LogConfig(logLevel = Level.D, logTag = "RefreshExternalToken")
public class RefreshExternalToken extends Command<RefreshExternalToken.Params, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(RefreshExternalToken.class);

    private final Context context;
    private final PlatformInfo platformInfo;
    private final AccountManagerSettings accountSettings;

    public RefreshExternalToken(Context context, Params params, PlatformInfo platformInfo,
                                AccountManagerSettings accountSettings) {
        super(params);
        // The application context is kept, so the command does not retain a short-lived context
        // such as an activity.
        this.context = context.getApplicationContext();
        this.platformInfo = platformInfo;
        this.accountSettings = accountSettings;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = new Account(getParams().getLogin(), accountSettings.getAccountType());
        // peekAuthToken only reads the cache; invalidating that token makes getAuthToken below ask
        // the authenticator instead of handing the same token back.
        String oldToken = accountManager.peekAuthToken(account, getParams().getTokenType());
        if (oldToken != null) {
            accountManager.invalidateAuthToken(account.type, oldToken);
        }
        try {
            // With notifyAuthFailure false and no activity, an authenticator that needs the user
            // returns an intent rather than a token, so KEY_AUTHTOKEN is absent and the command
            // ends as AUTH_CANCELLED.
            Bundle result = accountManager.getAuthToken(account, getParams().getTokenType(), null, false, null, null)
                    .getResult();
            String token = result.getString(AccountManager.KEY_AUTHTOKEN);
            if (token == null) {
                return new NetworkCommandStatus.AUTH_CANCELLED<String>();
            }
            return new CommandStatus.OK<String>(token);
        } catch (Exception e) {
            LOG.e("Token refresh failed for " + platformInfo.getAppId(), e);
            return new CommandStatus.ERROR<Exception>(e);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // getResult blocks until the authenticator answers, so the work runs on the NETWORK
        // executor.
        return selector.getExecutor("NETWORK");
    }

    public static class Params {
        private final String login;
        private final String tokenType;

        public Params(String login, String tokenType) {
            this.login = login;
            this.tokenType = tokenType;
        }

        public String getLogin() {
            return login;
        }

        public String getTokenType() {
            return tokenType;
        }
    }
}
