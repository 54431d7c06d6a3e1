package ru.pelraro.data.cmd.server;

import android.content.Context;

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
public class QrAuthWebCommand extends PostServerRequest<QrAuthWebCommand.Params, String> {

    public QrAuthWebCommand(Context context, Params params) {
        super(context, params);
    }

    /** The account the page is let in to (the success popup names it). */
    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response) {
        return getParams().getLogin();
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

        /** The request goes with the chosen account's session. */
        @Override
        public String getLogin() {
            return login;
        }
    }
}
