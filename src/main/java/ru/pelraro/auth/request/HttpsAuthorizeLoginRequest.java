/*
 * Runs a login with a login, password and captcha through an HttpsAuthorizeLoginCommand wrapped in
 * an AuthorizeRequest. After each command the base executes, the result is checked. When the
 * command is the login command and the result is OK, the TSA cookie is taken from the result data
 * and, if non-empty, stored through MailSecondStepFragment.
 */
package ru.pelraro.auth.request;

import android.content.Context;
import android.text.TextUtils;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.webview.MailSecondStepFragment;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HostProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "HttpsAuthorizeLoginRequest")
public class HttpsAuthorizeLoginRequest extends AuthorizeRequest<HttpsAuthorizeLoginCommand> {
    private static final Log log = Log.getLog(HttpsAuthorizeLoginRequest.class);

    public HttpsAuthorizeLoginRequest(Context context, HostProvider provider, String login, String password,
			String captcha) {
        super(context, new HttpsAuthorizeLoginCommand(context, new HttpsAuthorizeLoginCommand.Params(context, login, password, captcha), provider));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T result = super.onExecuteCommand(cmd, executorSelector);
        // Results of other commands, and non-OK results, pass through untouched; the base's result
        // is always returned as it came.
        if (cmd instanceof HttpsAuthorizeLoginCommand) {
            if (result instanceof CommandStatus.OK) {
                // The cast relies on this command's OK data being a TsaCookieResult; any other
                // data type would throw ClassCastException here.
                final HttpsAuthorizeLoginCommand.TsaCookieResult tsaCookieResult = (HttpsAuthorizeLoginCommand.TsaCookieResult) ((CommandStatus.OK) result).getData();
                String cookie = tsaCookieResult.getTsaCookie();
                if (!TextUtils.isEmpty(cookie)) {
                    MailSecondStepFragment.saveTsaCookie(getContext(), cookie);
                }
            }
        }
        return result;
    }
}
