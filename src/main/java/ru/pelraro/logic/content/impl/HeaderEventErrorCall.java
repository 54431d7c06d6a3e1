package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.HeaderEventError;

/**
 * Passes both the error and the flag unchanged to notifyErrorListener. The target must be a
 * HeaderEventListener.
 */
public final class HeaderEventErrorCall implements DataManager.Call {
    public final HeaderEventError headerEventError;
    public final boolean z;

    public HeaderEventErrorCall(HeaderEventError headerEventError, boolean z) {
        this.headerEventError = headerEventError;
        this.z = z;
    }

    @Override
    public final void call(Object obj) {
        CompositeLoadEntitiesCallback.notifyErrorListener(this.headerEventError, this.z, (DataManager.HeaderEventListener) obj);
    }
}
