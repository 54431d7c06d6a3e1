/*
 * Stateless failure counterpart of SenderNamesLoadCall. It passes only the SenderNamesLoadListener
 * to GetUniqueSendersByIdsDbCmdListener.notifyNoSenders, so one shared instance serves every
 * caller.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class SenderNamesErrorCall implements DataManager.Call {
    public static final SenderNamesErrorCall instance = new SenderNamesErrorCall();

    private SenderNamesErrorCall() {
    }

    @Override
    public final void call(Object listener) {
        DefaultDataManagerImpl.GetUniqueSendersByIdsDbCmdListener.notifyNoSenders((DataManager.SenderNamesLoadListener) listener);
    }
}
