package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Locale;

import ru.pelraro.auth.request.AuthType;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Sets how the account confirms its sign-ins ("auth_type": "sms" for a code, "password"), the
 * value the push-auth info request answers. The path and the field are guesses, made like those of
 * PushAuthInfoRequest; the server answers with its status only.
 */
@LogConfig(logLevel = Level.D, logTag = "AuthTypeUpdateCommand")
@UrlPath(pathSegments = {"api", "v1", "pushauth", "update"})
public class AuthTypeUpdateCommand extends PostServerRequest<AuthTypeUpdateCommand.Params, EmptyResult> {

    public AuthTypeUpdateCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "auth_type")
        private final String authType;

        public Params(MailboxContext mailboxContext, AuthType authType) {
            super(MailboxContextUtil.createAccountInfo(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
            this.authType = authType.name().toLowerCase(Locale.ROOT);
        }
    }
}
