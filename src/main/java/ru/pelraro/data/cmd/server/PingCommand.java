package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Checks that the session of the account is still alive: an authorized GET whose answer carries
 * nothing; a dead session comes back as the usual bad-session status, which makes the caller sign
 * in again.
 */
@LogConfig(logLevel = Level.D, logTag = "PingCommand")
@UrlPath(pathSegments = {"api", "v1", "ping"})
public class PingCommand extends GetServerRequest<ServerCommandEmailParams, EmptyResult> {

    public PingCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }
}
