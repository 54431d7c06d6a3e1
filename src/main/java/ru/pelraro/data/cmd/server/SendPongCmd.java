package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Answers a ping with a pong: a GET of the pong URL the host provider is built from (for no
 * account, so with no session). Only the HTTP code counts: 200 is OK (with the pong answered),
 * anything else an error that the caller may retry; the body is not read.
 */
@LogConfig(logLevel = Level.D, logTag = "SendPongCmd")
public class SendPongCmd extends GetServerRequest<SendPongCmd.PongCommandParams, PongUrl> {

    public SendPongCmd(Context context, PongCommandParams params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi serverApi,
                                                     NetworkCommand<PongCommandParams, PongUrl>.NetworkCommandBaseDelegate delegate) {
        return new RequestRbProcessor(response, delegate);
    }

    @Override
    protected PongUrl onPostExecuteRequest(NetworkCommand.Response response) {
        return getParams().getPongUrl();
    }

    public static class PongCommandParams {
        private final PongUrl pongUrl;

        public PongCommandParams(PongUrl pongUrl) {
            this.pongUrl = pongUrl;
        }

        public PongUrl getPongUrl() {
            return pongUrl;
        }
    }
}
