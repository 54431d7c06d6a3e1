/*
 * Deferred call carrying a HeaderEventError and a connectivity flag that are captured when the
 * call is built. When run, it hands both, with the listener cast to HeaderEventListener, to
 * CompositeLoadEntitiesCallback.notifyErrorListener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.HeaderEventError;

public final class HeaderEventErrorCall implements DataManager.Call {
    public final HeaderEventError headerEventError;
    public final boolean hasInternetConnection;

    public HeaderEventErrorCall(HeaderEventError headerEventError, boolean hasInternetConnection) {
        this.headerEventError = headerEventError;
        this.hasInternetConnection = hasInternetConnection;
    }

    @Override
    public final void call(Object listener) {
        CompositeLoadEntitiesCallback.notifyErrorListener(this.headerEventError, this.hasInternetConnection, (DataManager.HeaderEventListener) listener);
    }
}
