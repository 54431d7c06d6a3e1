package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.network.HostProvider;

/**
 * A mail API request sent as GET: its parameters go in the URL.
 */
public abstract class GetServerRequest<P, T> extends ServerCommandBase<P, T> {

    public GetServerRequest(Context context, P params) {
        super(context, params);
    }

    public GetServerRequest(Context context, P params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }
}
