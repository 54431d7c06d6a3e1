/*
 * Yandex variant of the external OAuth strategy. It creates the Yandex login command, hands
 * commands to the visitor's Yandex method, and builds the login intent bundle that carries the
 * account name and OAuth settings. It also carries the access token expiry from the login extras
 * over into the auth result.
 */
package ru.pelraro.auth;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.YandexOauth2SendAgentRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "YandexAuthStrategy")
class YandexAuthStrategy extends ExternalOAuthStrategy {

    private static final Log log = Log.getLog(YandexAuthStrategy.class);

    public YandexAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider paramsProvider) {
        super(visitor, paramsProvider);
    }

    /**
     * Same eight string keys as the Yahoo settings bundle: the login hint and type come from the
     * account, and the rest come from params.
     */
    private Bundle buildOauthBundle(final MailAccount mailAccount, final OauthParams params) {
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
     * Only a YandexOauth2SendAgentRequest is accepted; the cast throws ClassCastException for any
     * other command.
     */
    @Override
    public void processCommand(final Command<?, ?> command, final Bundle extras) {
        visitor.visitYandex((YandexOauth2SendAgentRequest) command, extras);
    }

    /**
     * Builds the base result first, then passes it to AuthUtil.copyExtra with the login extras
     * under the expiry key. A NetworkErrorException from the base build stops the method before
     * that step.
     */
    @Override
    protected Bundle buildAuthResult(final Context context, final MailAccount mailAccount, final Bundle loginExtra, final Command<?, ?> command) throws NetworkErrorException {
        final Bundle result = super.buildAuthResult(context, mailAccount, loginExtra, command);
        AuthUtil.copyExtra(result, loginExtra, "access_token_expired_time");
        return result;
    }

    @Override
    protected Command<?, ?> createLoginCommand(final MailAccount mailAccount, final Context context, final String host, final Bundle extras) {
        final OauthParams params = getParamsProvider().getOauthParams(mailAccount.type, context);
        return OAuthLoginRequests.loginWithYandex(context, createHostProvider(context, extras), host, params, extras);
    }

    /**
     * Looks up OAuth params for the account type and returns a bundle whose intent key holds this
     * package's login intent, with the account name and the settings under the Yandex
     * refresh-token extra key.
     */
    @NonNull
    @Override
    public Bundle createIntentBundle(Context context, final MailAccount mailAccount) {
        final OauthParams paramsProvider = getParamsProvider().getOauthParams(mailAccount.type, context);

        Bundle result = new Bundle();
        result.putParcelable("intent", Authenticator.createLoginIntent(context.getPackageName())
                .putExtra("authAccount", mailAccount.name)
                .putExtra("login_extra_yandex_refresh_token", buildOauthBundle(mailAccount, paramsProvider))
        );
        return result;
    }
}
