package ru.pelraro.network;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Turns a server response into a command status, handing the outcomes to the command's delegate.
 */
public abstract class ResponseProcessor {

    private final NetworkCommand.Response response;
    private final NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate;

    public ResponseProcessor(NetworkCommand.Response response, NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate) {
        this.response = response;
        this.delegate = delegate;
    }

    public NetworkCommand.Response getResponse() {
        return response;
    }

    public NetworkCommand<?, ?>.NetworkCommandBaseDelegate getDelegate() {
        return delegate;
    }

    public abstract CommandStatus<?> process();
}
