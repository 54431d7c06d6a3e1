package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.Authenticator.R;
import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.OAuthAccessRefresh;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * The O2 flow of an OAuth mailbox: the account keeps the provider's refresh token as its password,
 * and each token request trades it for a new access token. The app asking for the token (by its
 * package) picks the OAuth client; by default the trade goes through the mail sign-in service, the
 * direct-access subclasses go to the provider's own endpoint.
 */
public class MailO2AuthStrategy {

    /**
     * The account manager's answer: the account with its new access token and the token's lifetime
     * ("access_token_expired_time", seconds), or an error code. A network failure throws.
     */
    @NonNull
    public Bundle authenticate(Context context, MailAccount account, @Nullable Bundle extra) throws NetworkErrorException {
        Bundle result = new Bundle();
        String refreshToken = Authenticator.getPassword(extra);
        if (TextUtils.isEmpty(refreshToken)) {
            putError(context, result, AccountManager.ERROR_CODE_BAD_AUTHENTICATION, R.string.auth_invalid_login);
            return result;
        }
        OAuthAccessRefresh refresh = createAccessRefresh(context, account, extra, refreshToken, resolveApp(extra));
        CommandStatus<?> status = AuthorizeTask.executeRequest(refresh, extra);
        if (status instanceof CommandStatus.OK && status.getData() instanceof OAuthAccessRefresh.Result) {
            OAuthAccessRefresh.Result refreshed = (OAuthAccessRefresh.Result) status.getData();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, refreshed.getAccessToken());
            result.putLong("access_token_expired_time", refreshed.getExpiresIn());
            putTokenExpiry(context, account, result);
        } else if (status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN) {
            putError(context, result, AccountManager.ERROR_CODE_BAD_AUTHENTICATION, R.string.auth_invalid_login);
        } else if (status instanceof CommandStatus.ERROR && status.getData() instanceof Exception) {
            throw new NetworkErrorException((Exception) status.getData());
        } else {
            putError(context, result, AccountManager.ERROR_CODE_REMOTE_EXCEPTION, R.string.auth_login_failed);
        }
        return result;
    }

    /** The host the token trade goes to: the mail sign-in service. */
    protected HostProvider createHostProvider(Context context, @Nullable Bundle extra) {
        return new AuthStrategy.SwaHostProvider(context, extra);
    }

    /** The OAuth client settings source for the app that asks for the token. */
    protected OauthParamsProvider resolveParamsProvider(O2AuthApp app) {
        return app.getOauthParamsProvider();
    }

    /** The token trade, with the client of the asking app for the account's provider. */
    @NonNull
    protected OAuthAccessRefresh createAccessRefresh(Context context, MailAccount account, @Nullable Bundle extra,
                                                     String refreshToken, O2AuthApp app) {
        OauthParams params = resolveParamsProvider(app).getOauthParams(account.type, context);
        return new OAuthAccessRefresh(context, createHostProvider(context, extra), params,
                new OAuthAccessRefresh.Params(params.getClientId(), refreshToken, params.getClientSecret()));
    }

    /**
     * Puts the token's lifetime into the answer; the lifetime the trade gave stands unless a
     * provider keeps its own.
     */
    protected void putTokenExpiry(Context context, MailAccount account, Bundle result) {
    }

    /** The app asking for the token, by the package the account manager names; MAIL for any other. */
    private static O2AuthApp resolveApp(@Nullable Bundle extra) {
        String packageName = extra == null ? null : extra.getString(AccountManager.KEY_ANDROID_PACKAGE_NAME);
        for (O2AuthApp app : O2AuthApp.values()) {
            if (app.getPackageName().equals(packageName)) {
                return app;
            }
        }
        return O2AuthApp.MAIL;
    }

    private static void putError(Context context, Bundle result, int code, int message) {
        result.putInt(AccountManager.KEY_ERROR_CODE, code);
        result.putString(AccountManager.KEY_ERROR_MESSAGE, context.getString(message));
    }
}
