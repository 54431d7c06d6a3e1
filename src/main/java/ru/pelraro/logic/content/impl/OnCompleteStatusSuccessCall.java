/*
 * Stateless success counterpart of OnCompleteStatusErrorCall: it invokes onSuccess on the
 * OnCompleteStatusListener through one shared instance.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class OnCompleteStatusSuccessCall implements DataManager.Call {
    public static final OnCompleteStatusSuccessCall instance = new OnCompleteStatusSuccessCall();

    private OnCompleteStatusSuccessCall() {
    }

    @Override
    public final void call(Object listener) {
        ((DataManager.OnCompleteStatusListener) listener).onSuccess();
    }
}
