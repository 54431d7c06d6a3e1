/*
 * Deferred call holding a RequestError. When run, it passes the error and the listener, cast to
 * ConfirmNewPhoneListener, to DefaultDataManagerImpl.onConfirmPhoneErrorCommand.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.RequestError;

public final class RequestErrorConfirmCall implements DataManager.Call {
    public final RequestError requestError;

    public RequestErrorConfirmCall(RequestError requestError) {
        this.requestError = requestError;
    }

    @Override
    public final void call(Object listener) {
        DefaultDataManagerImpl.onConfirmPhoneErrorCommand(this.requestError, (DataManager.ConfirmNewPhoneListener) listener);
    }
}
