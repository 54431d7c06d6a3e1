/*
 * Signs a mail account in through an external OAuth provider; subclasses supply the login command,
 * the sign-in intent and, optionally, a code trade. authenticate first lets tradeCode turn a
 * sign-in page code in extra into a refresh token written back into extra, and a failed trade ends
 * the call with its login result. With no password in extra it returns the intent bundle that
 * starts interactive sign-in. Otherwise buildAuthResult runs the login command and adds the access
 * token and account name to the result.
 */
package ru.pelraro.auth;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.GoogleOAuthExchangeAuthTokenRequest;
import ru.pelraro.auth.webview.AppAuthGoogleSignInDelegate;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ExternalOAuthStrategy", logLevel = Level.V)
public abstract class ExternalOAuthStrategy extends AuthStrategy {

	private static final Log log = Log.getLog(ExternalOAuthStrategy.class);

	private final OauthParamsProvider paramsProvider;

	public ExternalOAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider paramsProvider) {
		super(visitor);
		this.paramsProvider = paramsProvider;
	}

	@Override
	@NotNull
	public Bundle authenticate(Context context, MailAccount account, Bundle extra) throws NetworkErrorException,
			IllegalStateException {
		log.i("Start authentication for " + account.name);
		// Null means carry on. The password is read only after the trade, because the trade can
		// write a refresh token into extra.
		Bundle failedTrade = tradeCode(context, account, extra);
		if (failedTrade != null) {
			return failedTrade;
		}
		String accessToken = Authenticator.getPassword(extra);

		if (TextUtils.isEmpty(accessToken)) {
			log.i("No password found in given extra");

			return createIntentBundle(context, account);
		}

		return buildAuthResult(context, account, extra,
				createLoginCommand(account, context, accessToken, extra));
	}

	/**
	 * The code of the provider's sign-in page (oauth2_code) is first traded for the provider's
	 * tokens; its refresh token then signs in as the password. Answers a failed trade's result.
	 */
	private Bundle tradeCode(Context context, MailAccount account, Bundle extra) throws NetworkErrorException {
		String code = extra.getString(AppAuthGoogleSignInDelegate.KEY_OAUTH_CODE);
		// A trade is built only when extra has no password yet but does carry a code. The base
		// createCodeTrade returns null, so subclasses that do not override it never trade.
		GoogleOAuthExchangeAuthTokenRequest trade = TextUtils.isEmpty(Authenticator.getPassword(extra))
				&& !TextUtils.isEmpty(code)
				? createCodeTrade(context, code, getParamsProvider().getOauthParams(account.type, context)) : null;
		if (trade == null) {
			return null;
		}
		CommandStatus<?> status = AuthorizeTask.executeRequest(trade, extra);
		// Any status other than OK ends authentication: login runs with a null refresh token and
		// the trade request as its command.
		if (!(status instanceof CommandStatus.OK)) {
			return login(context, account, null, trade);
		}
		// Written under BUNDLE_PARAM_PASSWORD into the caller's own extra, so the change stays
		// visible after this method returns.
		extra.putString("BUNDLE_PARAM_PASSWORD",
				((GoogleOAuthExchangeAuthTokenRequest.Result) status.getData()).getRefreshToken());
		return null;
	}

	/**
	 * The request that trades the provider's page code; none where the provider's page gives no code.
	 */
	protected GoogleOAuthExchangeAuthTokenRequest createCodeTrade(Context context, String code, OauthParams params) {
		return null;
	}

	/**
	 * A null or empty token leaves the bundle unchanged.
	 */
	protected Bundle addAccessToken(String accessToken, Bundle bundle) throws NetworkErrorException {
		if (!TextUtils.isEmpty(accessToken)) {
			bundle.putString("login_extra_access_token", accessToken);
		}

		return bundle;
	}

	protected Bundle buildAuthResult(Context context, MailAccount account, Bundle extra, Command<?, ?> command)
			throws NetworkErrorException, IllegalStateException {
		// The order matters: login builds the bundle first, and only then are the access token
		// from extra and the account name added to it.
		String refreshToken = Authenticator.getPassword(extra);
		Bundle bundle = login(context, account, refreshToken, command);

		final String accessToken = extra.getString("login_extra_access_token");
		bundle = addAccessToken(accessToken, bundle);

		copyAuthAccount(extra, bundle);

		return bundle;
	}

	protected abstract Command<?, ?> createLoginCommand(MailAccount account, Context context, String refreshToken,
	                                                    Bundle extra);

	public OauthParamsProvider getParamsProvider() {
		return paramsProvider;
	}

	public abstract Bundle createIntentBundle(Context context, MailAccount account);

	/**
	 * Copies only when the key is present, so a missing source key never writes null into target.
	 */
	protected void copyAuthAccount(Bundle source, Bundle target) {
		if (source.containsKey("authAccount")) {
			target.putString("authAccount", source.getString("authAccount"));
		}
	}
}
