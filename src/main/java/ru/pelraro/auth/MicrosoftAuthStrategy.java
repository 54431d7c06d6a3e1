/*
 * Supplies the account-specific steps of ExternalOAuthStrategy: the token exchange request, the
 * login command and the bundle whose intent opens the login screen. Each step that needs
 * OauthParams looks them up by the account's type through the params provider. Commands produced
 * for this flow are handed back to the visitor through processCommand.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.GoogleOAuthExchangeAuthTokenRequest;
import ru.pelraro.auth.request.OutlookOAuthExchangeAuthTokenRequest;
import ru.pelraro.auth.request.OutlookOauthSendAgentRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Log;

class MicrosoftAuthStrategy extends ExternalOAuthStrategy {

    private final static Log LOG = Log.getLog(MicrosoftAuthStrategy.class);

    public MicrosoftAuthStrategy(final Authenticator.AuthVisitor visitor, OauthParamsProvider provider) {
        super(visitor, provider);
    }

    /**
     * Packs the account type, the account name as login hint and every OauthParams field under
     * keys prefixed "oauth2_". Despite the variable name, the bundle holds configuration, not a
     * token.
     */
    private Bundle buildOauthBundle(final MailAccount mailAccount, final OauthParams params) {
        final Bundle refreshToken = new Bundle();
        refreshToken.putString("oauth2_account_type", mailAccount.type);
        refreshToken.putString("oauth2_login_hint", mailAccount.name);
        refreshToken.putString("oauth2_client_id", params.getClientId());
        refreshToken.putString("oauth2_secret_id", params.getSecretId());
        refreshToken.putString("oauth2_redirect_uri", params.getRedirectUri());
        refreshToken.putString("oauth2_auth_url", params.getAuthUrl());
        refreshToken.putString("oauth2_scope", params.getScope());
        refreshToken.putString("oauth2_token_url", params.getTokenUrl());
        return refreshToken;
    }

    @Override
    protected GoogleOAuthExchangeAuthTokenRequest createCodeTrade(Context context, String code, OauthParams params) {
        // The request is returned through the base exchange request type, so callers see only that
        // type.
        return new OutlookOAuthExchangeAuthTokenRequest(context, code, params);
    }

    @Override
    public void processCommand(Command<?, ?> command, Bundle bundle) {
        // The cast assumes an OutlookOauthSendAgentRequest, and any other command type throws
        // ClassCastException here.
        visitor.onSendOutlookAgentRequest((OutlookOauthSendAgentRequest) command, bundle);
    }

    @Override
    protected Command<?, ?> createLoginCommand(MailAccount mailAccount, Context context, String cookie, Bundle data) {
        // Params are resolved again on each call rather than cached, so every login uses the
        // provider's current values for the account type.
        final OauthParams params = getParamsProvider().getOauthParams(mailAccount.type, context);
        return OAuthLoginRequests.loginWithOutlook(context, mailAccount.name, createHostProvider(context, data), cookie, params, data);
    }

    @NonNull
    @Override
    public Bundle createIntentBundle(Context context, MailAccount mailAccount) {
        final OauthParams params = getParamsProvider().getOauthParams(mailAccount.type, context);
        final Bundle bundle = new Bundle();
        // The returned bundle holds one parcelable, the login intent under "intent". That intent
        // carries the account name and the nested configuration bundle from buildOauthBundle.
        final Intent response = Authenticator.createLoginIntent(context.getPackageName())
                .putExtra("authAccount", mailAccount.name)
                .putExtra("login_extra_outlook_refresh_token", buildOauthBundle(mailAccount, params));
        bundle.putParcelable("intent", response);
        return bundle;
    }
}
