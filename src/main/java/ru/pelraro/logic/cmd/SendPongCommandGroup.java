/*
 * Drains a database queue of pong URLs, sending each one to its host and putting failed ones back
 * with a higher retry count. runCommands loops on sendNextPong, which polls one URL, sends it and
 * reports whether a URL was found. The loop stops when polling fails or returns no URL.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.net.Uri;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.PollPongUrlCommand;
import ru.pelraro.data.cmd.server.PingPongHostProvider;
import ru.pelraro.data.cmd.server.SendPongCmd;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.serverapi.AuthInterceptor;

public class SendPongCommandGroup extends CompositeCommand<Unit> {

    private final Context context;

    public SendPongCommandGroup(Context context) {
        this.context = context;
    }

    private void requeueWithRetry(PongUrl url) throws AuthInterceptor.AuthError {
        // A URL is re-inserted only while its retry count is below 3. For example, a URL at retry
        // 2 is queued again as 3, and a further failure at 3 drops it.
        if (url.getRetries() < 3) {
            PongUrl newUrl = new PongUrl(url.getUrl(), url.getRetries() + 1);
            executeCommand(new InsertPongUrlCommand(context, newUrl));
        }
    }

    private SendPongCmd createSendPongCmd(PongUrl pongUrl) {
        // The host provider is built from the pong URL itself, so each pong is sent using the host
        // from its own URL.
        PingPongHostProvider hostProvider = new PingPongHostProvider(context, Uri.parse(pongUrl.getUrl()));
        SendPongCmd.PongCommandParams params = new SendPongCmd.PongCommandParams(pongUrl);
        return new SendPongCmd(context, params, hostProvider);
    }

    private boolean sendNextPong() throws AuthInterceptor.AuthError {
        AsyncDbHandler.CommonResponse response = executeCommand(new PollPongUrlCommand(context));
        if (DatabaseCommandBase.statusOK(response)) {
            PongUrl pongUrl = (PongUrl) response.getObj();
            if (pongUrl != null) {
                Object sendPongResult = executeCommand(createSendPongCmd(pongUrl));
                // Any result other than CommandStatus.OK, including null, counts as a failure and
                // triggers the retry logic.
                if (!(sendPongResult instanceof CommandStatus.OK)) {
                    requeueWithRetry(pongUrl);
                }
                // True is returned even after a failed send, so the loop keeps polling for further
                // URLs.
                return true;
            }
        }
        return false;
    }

    @NotNull
    @Override
    protected Unit runCommands() throws AuthInterceptor.AuthError {
        boolean hasMoreResults = true;
        while (hasMoreResults) {
            hasMoreResults = sendNextPong();
        }
        return Unit.INSTANCE;
    }
}
