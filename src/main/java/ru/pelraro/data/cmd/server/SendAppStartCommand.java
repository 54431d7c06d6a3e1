package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Tells the server that the app was started for the first time on this install; the device and
 * client are named by the platform parameters of every request. No account is needed.
 */
@LogConfig(logLevel = Level.D, logTag = "SendAppStartCommand")
@UrlPath(pathSegments = {"api", "v1", "stat", "app_start"})
public class SendAppStartCommand extends PostServerRequest<ServerCommandBaseParams, EmptyResult> {

    public SendAppStartCommand(Context context) {
        super(context, new ServerCommandBaseParams(null, null));
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }
}
