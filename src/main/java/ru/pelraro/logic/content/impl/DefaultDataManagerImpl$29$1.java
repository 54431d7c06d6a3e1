package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

/**
 * Error call for app sharing; it carries no details to the listener.
 */
class DefaultDataManagerImpl$29$1 implements DataManager.Call<DataManager.ShareAppListener>
{
    final DefaultDataManagerImpl$29 parent;

    DefaultDataManagerImpl$29$1(final DefaultDataManagerImpl$29 parent) {
        this.parent = parent;
    }

    @Override
    public void call(final DataManager.ShareAppListener shareAppListener) {
        shareAppListener.onError();
    }
}
