package ru.pelraro.network;

import android.content.Context;

/**
 * A family of server commands: the host they go to, the delegate that reads their answers, and
 * the processor that routes a response to that delegate.
 */
public interface ServerApi<T extends NetworkCommand<?, ?>> {

    HostProvider getHostProvider(Context context);

    NetworkCommand<?, ?>.NetworkCommandBaseDelegate getDelegate(T command);

    ResponseProcessor getResponseProcessor(NetworkCommand.Response response,
                                           NetworkCommand<?, ?>.NetworkCommandBaseDelegate delegate);
}
