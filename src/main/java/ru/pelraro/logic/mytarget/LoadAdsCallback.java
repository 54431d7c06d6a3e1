/*
 * Adapts a load listener to the DataManager callback interface by passing each finished call, with
 * the listener, to MyTargetAdsManagerImpl.runCall.
 */
package ru.pelraro.logic.mytarget;

import ru.pelraro.logic.content.DataManager;

public final class LoadAdsCallback implements DataManager.Callback {
    public final MyTargetAdsManager.LoadAdsListener listener;

    public LoadAdsCallback(MyTargetAdsManager.LoadAdsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handle(DataManager.Call call) {
        MyTargetAdsManagerImpl.runCall(listener, call);
    }
}
