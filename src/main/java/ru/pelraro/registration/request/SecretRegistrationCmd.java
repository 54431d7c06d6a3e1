/*
 * Runs a captcha check and then a cookie request one after the other as a single command group,
 * and turns what they return into one status. The constructor queues only CheckCaptchaCmd. When
 * that succeeds, onExecuteCommand reads the cookie URL from its data and appends a CookieRequest,
 * whose AuthorizeResult becomes the group's OK result. A retry-limit failure from either step is
 * replaced by an ERROR carrying SERVER_UNAVAILABLE, and any other status is stored as the result
 * unchanged.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import java.util.Collections;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.AuthorizeResult;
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

@LogConfig(logLevel = Level.V, logTag = "SecretRegistrationCmd")
public class SecretRegistrationCmd extends CommandGroup {
    private final static Log LOG = Log.getLog(SecretRegistrationCmd.class);

    private final Context mContext;

    public SecretRegistrationCmd(AccountData data, Context context) {
        mContext = context;
        addCommand(new CheckCaptchaCmd(context, data));
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        Object result = super.onExecuteCommand(command, selector);
        // Exhausted retries are reported as a single SERVER_UNAVAILABLE error with an empty
        // message, so callers handle only the common ERROR type.
        if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            result = new CommandStatus.ERROR<>(Collections.singletonList(new ErrorValue(ErrorStatus.SERVER_UNAVAILABLE, "")));
            setResult(result);
        } else if (result instanceof CommandStatus.OK) {
            if (command instanceof CheckCaptchaCmd) {
                // No result is set on a successful captcha check, so the group's outcome comes
                // from the cookie step queued next.
                ru.pelraro.registration.request.RegServerCookieRequest.Result data = 
                        (ru.pelraro.registration.request.RegServerCookieRequest.Result) ((CommandStatus.OK) result).getData();
                addCommand(new CookieRequest(mContext, data.getCookieUrl()));
            } else if (command instanceof CookieRequest) {
                // The cookie step's data is rewrapped in a fresh OK typed as AuthorizeResult, so
                // the group result matches that cast.
                AuthorizeResult loginResult = (AuthorizeResult) ((CommandStatus.OK) result).getData();
                setResult(new CommandStatus.OK<>(loginResult));
            } else {
                setResult(result);
            }
        } else {
            setResult(result);
        }
        // Returns the mapped status, so the caller sees the substituted ERROR rather than the
        // retry-limit status; the cast to T is unchecked.
        return (T) result;
    }
}
