/*
 * Stateless success counterpart of LoadAttachErrorCall: it invokes onAttachLoaded on the
 * LoadAttachListener through one shared instance.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class LoadAttachNotifyCall implements DataManager.Call {
    public static final LoadAttachNotifyCall instance = new LoadAttachNotifyCall();

    private LoadAttachNotifyCall() {
    }

    @Override
    public final void call(Object listener) {
        ((DataManager.LoadAttachListener) listener).onAttachLoaded();
    }
}
