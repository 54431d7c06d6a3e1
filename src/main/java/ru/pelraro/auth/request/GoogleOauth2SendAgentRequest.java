/*
 * Passes the context, host provider and pass store id unchanged to OAuthSendAgentRequest; only the
 * verbose log level and tag are set here.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.network.HostProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "GoogleOauth2SendAgentRequest")
public class GoogleOauth2SendAgentRequest extends OAuthSendAgentRequest {
    public GoogleOauth2SendAgentRequest(Context context, HostProvider provider, String passStoreId) {
        super(context, provider, passStoreId);
    }
}
