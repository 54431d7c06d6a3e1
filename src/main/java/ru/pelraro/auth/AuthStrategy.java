package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.MailHostProvider;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.utils.Locator;

/**
 * One way of signing an account in (password, SMS, an OAuth provider): it turns the account
 * manager's request into the sign-in commands, runs them and answers with the account's token or
 * with what the user still has to do. The request that signed the account in goes to the visitor
 * with the answer (processCommand), which completes the answer by the kind of request.
 */
public abstract class AuthStrategy {

    /** The account manager token types of an OAuth pair. */
    public static final String KEY_ACCESS_TOKEN = "ru.pelraro.oauth2.access";
    public static final String KEY_REFRESH_TOKEN = "ru.pelraro.oauth2.refresh";

    protected final Authenticator.AuthVisitor visitor;

    public AuthStrategy(Authenticator.AuthVisitor visitor) {
        this.visitor = visitor;
    }

    /**
     * The account manager's answer for the account: its name, type and token, an "intent" to
     * show, or an error code.
     */
    @NonNull
    public abstract Bundle authenticate(Context context, MailAccount account, Bundle extra)
            throws NetworkErrorException, IllegalStateException;

    /** Hands the request this strategy signed in with to the visitor, with the answer being made. */
    public abstract void processCommand(Command<?, ?> command, Bundle extra);

    /** The host the sign-in commands go to. */
    protected HostProvider createHostProvider(Context context, Bundle extra) {
        return new SwaHostProvider(context, extra);
    }

    /**
     * Runs the sign-in command (unless it already ran, as a failed token exchange has) and gives
     * the account manager's answer: the token the server gave (the access token of an OAuth pair,
     * or the session cookie), or an error code with a message. A network failure throws.
     */
    @NonNull
    protected Bundle login(Context context, MailAccount account, String password, Command<?, ?> command)
            throws NetworkErrorException {
        Object result = command.getResult();
        CommandStatus<?> status = result instanceof CommandStatus
                ? (CommandStatus<?>) result : AuthorizeTask.executeCommand(command, null);
        Bundle bundle = new Bundle();
        if (status instanceof CommandStatus.OK && status.getData() instanceof AuthorizeResult) {
            String token = ((AuthorizeResult) status.getData()).accept(new TokenVisitor());
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
            // The password the account signed in with (an OAuth mailbox's: its provider's token),
            // which the account keeps as its password.
            bundle.putString(AccountManager.KEY_PASSWORD, password);
            // An OAuth pair also goes by its token types, as the app's sign-in answers carry it.
            String refreshToken = ((AuthorizeResult) status.getData()).accept(new RefreshTokenVisitor());
            if (refreshToken != null) {
                bundle.putString(KEY_ACCESS_TOKEN, token);
                bundle.putString(KEY_REFRESH_TOKEN, refreshToken);
            }
            processCommand(command, bundle);
        } else if (status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN) {
            bundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_AUTHENTICATION);
            bundle.putString(AccountManager.KEY_ERROR_MESSAGE, context.getString(R.string.auth_invalid_login));
        } else if (status instanceof CommandStatus.ERROR && status.getData() instanceof Exception) {
            throw new NetworkErrorException((Exception) status.getData());
        } else {
            bundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_REMOTE_EXCEPTION);
            bundle.putString(AccountManager.KEY_ERROR_MESSAGE, context.getString(R.string.auth_login_failed));
        }
        return bundle;
    }

    /** The token of an authorize answer: the access token of an OAuth pair, or the Mpop cookie. */
    private static class TokenVisitor implements AuthorizeResult.AuthorizeResultVisitor<String> {

        @Override
        public String visit(AuthorizeRequestCommand.MpopCookieResult res) {
            return res.getCookie();
        }

        @Override
        public String visit(AuthorizeRequestCommand.OAuthTokensResult res) {
            return res.getAccessToken();
        }
    }

    /** The refresh token of an OAuth pair; a session cookie has none. */
    private static class RefreshTokenVisitor implements AuthorizeResult.AuthorizeResultVisitor<String> {

        @Override
        public String visit(AuthorizeRequestCommand.MpopCookieResult res) {
            return null;
        }

        @Override
        public String visit(AuthorizeRequestCommand.OAuthTokensResult res) {
            return res.getRefreshToken();
        }
    }

    /**
     * The host of the mail sign-in service (swa_default_scheme / swa_default_host, overridable in
     * the preferences under "swa"), with the sign-in's extras.
     */
    public static class SwaHostProvider extends MailHostProvider {

        public SwaHostProvider(Context context, @Nullable Bundle extras) {
            super(context, "swa", R.string.swa_default_scheme, R.string.swa_default_host, extras,
                    new HostProviderConfiguration(true, true, true), Locator.from(context).locate(PlatformInfo.class));
        }
    }
}
