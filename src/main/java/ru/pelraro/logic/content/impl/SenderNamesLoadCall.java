package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

/**
 * Delivers the captured sender-name array to a SenderNamesLoadListener.
 */
public final class SenderNamesLoadCall implements DataManager.Call {
    public final String[] strArr;

    public SenderNamesLoadCall(String[] strArr) {
        this.strArr = strArr;
    }

    @Override
    public final void call(Object obj) {
        DefaultDataManagerImpl.GetUniqueSendersByIdsDbCmdListener.notifySenders(this.strArr, (DataManager.SenderNamesLoadListener) obj);
    }
}
