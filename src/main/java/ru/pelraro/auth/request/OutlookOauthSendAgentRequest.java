/*
 * Outlook variant of the send-agent OAuth request; it passes context, host provider and loino
 * straight to its parent.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.network.HostProvider;

public class OutlookOauthSendAgentRequest extends OAuthSendAgentRequest {

    public OutlookOauthSendAgentRequest(Context context, HostProvider hostProvider, String loino) {
        super(context, hostProvider, loino);
    }
}
