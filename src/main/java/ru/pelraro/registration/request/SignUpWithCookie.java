/*
 * Confirms a sign-up with a request that returns a cookie URL, then fetches that cookie, as one
 * command group. The first step is either a RegCheckCmd built from account data and a client id,
 * or any RegServerCookieRequest the caller passes in. After each step, onExecuteCommand replaces a
 * retry-limit failure with SERVER_UNAVAILABLE and queues a CookieRequest after a successful
 * cookie-URL request. Every step's status, mapped or not, is passed to setResult.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import java.util.Collections;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.ErrorStatus;
import ru.pelraro.registration.ui.ErrorValue;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "SignUpWithCookie")
public class SignUpWithCookie extends CommandGroup {
    private final static Log LOG = Log.getLog(SignUpWithCookie.class);

    private final Context mContext;

    public SignUpWithCookie(Context context, AccountData data, String clientId) {
        // Delegates to the second constructor, so both paths share the same follow-up handling.
        this(context, new RegCheckCmd(context, data, clientId));
    }

    /** The sign-up confirmed by the given request (RegCheckCmd's code or RegConfirmCmd's phone token). */
    public SignUpWithCookie(Context context, RegServerCookieRequest<?> confirm) {
        mContext = context;
        addCommand(confirm);
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        Object result = super.onExecuteCommand(command, selector);
        if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            result = new CommandStatus.ERROR<>(Collections.singletonList(new ErrorValue(ErrorStatus.SERVER_UNAVAILABLE, "")));
        } else if (result instanceof CommandStatus.OK && command instanceof RegServerCookieRequest) {
            // Any OK from a RegServerCookieRequest must carry a RegServerCookieRequest.Result;
            // other data fails this cast with ClassCastException.
            RegServerCookieRequest.Result data = (RegServerCookieRequest.Result) ((CommandStatus.OK) result).getData();
            addCommand(new CookieRequest(mContext, data.getCookieUrl()));
        }
        // Unlike SecretRegistrationCmd, the cookie step's OK status is stored as returned rather
        // than rewrapped.
        setResult(result);
        return (T) result;
    }
}
