/*
 * Decodes a network response, then passes it to the delegate's error handler unless the status
 * code is exactly 200.
 */
package ru.pelraro.data.cmd.server;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

public class RequestRbProcessor extends ResponseProcessor {

    public RequestRbProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
        super(response, delegate);
    }

    @Override
    public CommandStatus<?> process() {
        // Decoding comes first so the status code below is read from the decoded response.
        getResponse().decode();

        if (getResponse().getStatusCode() != 200) {
            return getDelegate().onError(getResponse());
        }
        return getDelegate().onResponseOk(getResponse());
    }
}
