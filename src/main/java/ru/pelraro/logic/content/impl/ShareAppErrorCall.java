/*
 * Delivers a share-app failure by calling onError on the listener, without passing any error
 * detail.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

class ShareAppErrorCall implements DataManager.Call<DataManager.ShareAppListener>
{
    final ShareAppCompletion parent;

    ShareAppErrorCall(final ShareAppCompletion parent) {
        this.parent = parent;
    }

    @Override
    public void call(final DataManager.ShareAppListener shareAppListener) {
        shareAppListener.onError();
    }
}
