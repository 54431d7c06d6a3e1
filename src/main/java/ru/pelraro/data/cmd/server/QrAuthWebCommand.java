package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Lets the web page that showed a login code sign in to the chosen account; the request goes
 * with that account's session.
 */
@LogConfig(logLevel = Level.D, logTag = "QrAuthWebCommand")
@UrlPath(pathSegments = {"api", "v1", "qr", "auth"})
public class QrAuthWebCommand extends PostServerRequest<QrAuthWebCommand.Params, QrAuthWebCommand.Result> {

    public QrAuthWebCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) {
        return new Result();
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(method = HttpMethod.POST, name = "token")
        private final String token;

        @Param(method = HttpMethod.GET, name = "email")
        private final String login;

        public Params(String token, String login) {
            this.token = token;
            this.login = login;
        }
    }

    /** The server answers with its status only. */
    public static class Result extends EmptyResult {
    }
}
