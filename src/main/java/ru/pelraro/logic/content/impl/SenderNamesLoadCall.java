/*
 * Deferred call holding an array of sender strings. The array reference is kept as given, and when
 * run it goes with the SenderNamesLoadListener to
 * GetUniqueSendersByIdsDbCmdListener.notifySenders.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class SenderNamesLoadCall implements DataManager.Call {
    public final String[] senders;

    public SenderNamesLoadCall(String[] senders) {
        this.senders = senders;
    }

    @Override
    public final void call(Object listener) {
        DefaultDataManagerImpl.GetUniqueSendersByIdsDbCmdListener.notifySenders(this.senders, (DataManager.SenderNamesLoadListener) listener);
    }
}
