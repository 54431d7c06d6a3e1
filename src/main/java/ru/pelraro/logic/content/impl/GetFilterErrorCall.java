/*
 * Stateless failure counterpart of GetFilterCall: it passes only the GetFilterListener to
 * GetFilterCompletion.notifyFilterFailed, so one shared instance suffices.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class GetFilterErrorCall implements DataManager.Call {
    public static final GetFilterErrorCall instance = new GetFilterErrorCall();

    private GetFilterErrorCall() {
    }

    @Override
    public final void call(Object listener) {
        GetFilterCompletion.notifyFilterFailed((DataManager.GetFilterListener) listener);
    }
}
