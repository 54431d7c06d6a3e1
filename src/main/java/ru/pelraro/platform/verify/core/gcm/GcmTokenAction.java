/*
 * Adapts a token handler to the Action callback type and forwards each value it receives to the
 * handler's static token method.
 */
package ru.pelraro.platform.verify.core.gcm;

import ru.pelraro.libverify.extensions.Action;

public final class GcmTokenAction implements Action {
    public final GcmRegistrarImpl.GcmTokenHandler tokenHandler;

    public GcmTokenAction(GcmRegistrarImpl.GcmTokenHandler tokenHandler) {
        this.tokenHandler = tokenHandler;
    }

    @Override
    public final void run(Object token) {
        // The value is cast to String, so a non-null value of any other type throws
        // ClassCastException here.
        GcmRegistrarImpl.GcmTokenHandler.handleToken(tokenHandler, (String) token);
    }
}
