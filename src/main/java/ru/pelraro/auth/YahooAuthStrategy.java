/*
 * Yahoo variant of the external OAuth strategy. It creates the Yahoo login command and code
 * exchange request, hands commands to the visitor's Yahoo method, and builds the bundle whose
 * login intent carries the account name and the OAuth settings for its account type. OAuth
 * parameters are looked up by account type from the inherited provider on each call.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.GoogleOAuthExchangeAuthTokenRequest;
import ru.pelraro.auth.request.YahooOAuthExchangeAuthTokenRequest;
import ru.pelraro.auth.request.YahooOauth2SendAgentRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "YahooAuthStrategy")
class YahooAuthStrategy extends ExternalOAuthStrategy {

    private final static Log log = Log.getLog(YahooAuthStrategy.class);

    public YahooAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider paramProvider) {
        super(visitor, paramProvider);
    }

    /**
     * Puts the account name as login hint and its type, then the client id, secret, redirect URI,
     * auth URL, token URL and scope from params, into a flat string bundle.
     */
    private Bundle buildOauthBundle(MailAccount mailAccount, OauthParams params) {
        Bundle result = new Bundle();
        result.putString("oauth2_login_hint", (mailAccount.name));
        result.putString("oauth2_account_type", mailAccount.type);
        result.putString("oauth2_client_id", params.getClientId());
        result.putString("oauth2_secret_id", params.getSecretId());
        result.putString("oauth2_redirect_uri", params.getRedirectUri());
        result.putString("oauth2_auth_url", params.getAuthUrl());
        result.putString("oauth2_token_url", params.getTokenUrl());
        result.putString("oauth2_scope", params.getScope());
        return result;
    }

    /**
     * Returns the Yahoo exchange request through the Google request type it extends.
     */
    @Override
    protected GoogleOAuthExchangeAuthTokenRequest createCodeTrade(Context context, String code, OauthParams params) {
        return new YahooOAuthExchangeAuthTokenRequest(context, code, params);
    }

    /**
     * Because of the cast, only a YahooOauth2SendAgentRequest is accepted; any other command
     * throws ClassCastException.
     */
    @Override
    public void processCommand(Command<?, ?> command, Bundle extras) {
        visitor.visitYahoo((YahooOauth2SendAgentRequest) command, extras);
    }

    @Override
    protected Command<?, ?> createLoginCommand(MailAccount mailAccount, Context context, String host, Bundle extras) {
        final OauthParams oauth2 = getParamsProvider().getOauthParams(mailAccount.type, context);
        return OAuthLoginRequests.loginWithYahoo(context, createHostProvider(context, extras), host, oauth2, extras);
    }

    /**
     * The intent key of the result holds this package's login intent, with the account name and
     * the OAuth bundle under the Yahoo refresh-token extra key.
     */
    @NonNull
    @Override
    public Bundle createIntentBundle(Context context, MailAccount mailAccount) {
        final OauthParams oauth2 = getParamsProvider().getOauthParams(mailAccount.type, context);
        Bundle result = new Bundle();
        result.putParcelable("intent", Authenticator.createLoginIntent(context.getPackageName())
                        .putExtra("authAccount", mailAccount.name)
                        .putExtra("login_extra_yahoo_refresh_token", buildOauthBundle(mailAccount, oauth2))
        );
        return result;
    }
}
