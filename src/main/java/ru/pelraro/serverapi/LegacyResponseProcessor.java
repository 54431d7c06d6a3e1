/*
 * Turns a legacy API answer into a command status by its HTTP code alone, handing each case to the
 * command's delegate; ServerCommandBase picks this processor for API types that are not tornado.
 */
package ru.pelraro.serverapi;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

/**
 * Reads an answer of the legacy API, where the HTTP status alone decides.
 */
public class LegacyResponseProcessor extends ResponseProcessor {

    public LegacyResponseProcessor(NetworkCommand.Response response,
                                   NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus<?> process() {
        switch (getResponse().getStatusCode()) {
            case HttpURLConnection.HTTP_OK:
                // The signs and tokens an answer carries are taken in before the delegate reads it
                // as OK.
                getDelegate().processSignsAndTokens(getResponse());
                return getDelegate().onResponseOk(getResponse());
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                return getDelegate().onNotModified();
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            // Both 401 and 403 count as a refused session, reported with the reason "user"; any
            // other code, other 2xx included, goes to onError.
            case HttpURLConnection.HTTP_FORBIDDEN:
                return getDelegate().onUnauthorized("user");
            default:
                return getDelegate().onError(getResponse());
        }
    }
}
