/*
 * Google version of the external OAuth sign-in. It trades a sign-in page code through
 * GoogleOAuthExchangeAuthTokenRequest and logs in through OAuthLoginRequests.loginWithGoogle,
 * using the refresh token and the OAuth params for the account type. When no token is available,
 * it returns a login intent that carries those params. processCommand hands commands to the
 * visitor as GoogleOauth2SendAgentRequest.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.GoogleOAuthExchangeAuthTokenRequest;
import ru.pelraro.auth.request.GoogleOauth2SendAgentRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "GoogleAuthStrategy", logLevel = Level.V)
class GoogleAuthStrategy extends ExternalOAuthStrategy {

	private static final Log log = Log.getLog(GoogleAuthStrategy.class);

	public GoogleAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider paramsProvider) {
		super(visitor, paramsProvider);
	}

	@NonNull
	private Bundle buildOauthBundle(MailAccount account, OauthParams params, Context context) {
		Bundle bundle = new Bundle();
		bundle.putString("oauth2_login_hint", account.name);
		bundle.putString("oauth2_account_type", account.type);
		bundle.putString("oauth2_client_id", params.getClientId());
		bundle.putString("oauth2_secret_id", params.getSecretId());
		bundle.putString("oauth2_redirect_uri", params.getRedirectUri());
		bundle.putString("oauth2_auth_url", params.getAuthUrl());
		bundle.putString("oauth2_token_url", params.getTokenUrl());
		bundle.putString("oauth2_scope", params.getScope());
		bundle.putBoolean("use_native",
				GoogleNativeAuthUtil.isNativeAuthAvailable(context));
		return bundle;
	}

	@Override
	protected GoogleOAuthExchangeAuthTokenRequest createCodeTrade(Context context, String code, OauthParams params) {
		return new GoogleOAuthExchangeAuthTokenRequest(context, code, params);
	}

	@Override
	public void processCommand(Command<?, ?> command, Bundle extra) {
		// The cast throws ClassCastException for any other command type.
		visitor.visit((GoogleOauth2SendAgentRequest) command, extra);
	}

	@Override
	protected Command<?, ?> createLoginCommand(MailAccount account, Context context, String refreshToken,
	                                           Bundle extra) {
		OauthParams params = getParamsProvider().getOauthParams(account.type, context);

		return OAuthLoginRequests
				.loginWithGoogle(context, createHostProvider(context, extra), refreshToken, params, extra);
	}

	@NonNull
	@Override
	public Bundle createIntentBundle(Context context, MailAccount account) {
		// The OAuth bundle travels inside the login intent under login_extra_google_refresh_token,
		// next to authAccount, and the intent itself is placed in the result under "intent".
		OauthParams params = getParamsProvider().getOauthParams(account.type, context);
		Bundle bundle = new Bundle();
		bundle.putParcelable("intent",
				Authenticator.createLoginIntent(context.getPackageName())
						.putExtra("authAccount", account.name)
						.putExtra("login_extra_google_refresh_token",
								buildOauthBundle(account, params, context)));
		return bundle;
	}
}
