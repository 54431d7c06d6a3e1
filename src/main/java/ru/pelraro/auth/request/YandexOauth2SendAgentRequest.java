package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.network.HostProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "YandexOauth2SendAgentRequest")
public class YandexOauth2SendAgentRequest extends OAuthSendAgentRequest {
    /**
     * Signs in to the mail server with the access token Yandex gave; only the log tag and the type
     * (which tells the auth visitor the provider) differ from OAuthSendAgentRequest.
     */
    public YandexOauth2SendAgentRequest(Context context, HostProvider provider, String accessToken) {
        super(context, provider, accessToken);
    }
}
