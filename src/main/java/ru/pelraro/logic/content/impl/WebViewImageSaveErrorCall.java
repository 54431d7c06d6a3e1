/*
 * Stateless failure counterpart of WebViewImageSaveCall: it invokes onError on the
 * SaveWebViewImageListener through one shared instance.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class WebViewImageSaveErrorCall implements DataManager.Call {
    public static final WebViewImageSaveErrorCall instance = new WebViewImageSaveErrorCall();

    private WebViewImageSaveErrorCall() {
    }

    @Override
    public final void call(Object listener) {
        ((DataManager.SaveWebViewImageListener) listener).onError();
    }
}
