/*
 * Deferred call holding an android Uri. When run, it passes the Uri and the listener, cast to
 * SaveWebViewImageListener, to DefaultDataManagerImpl.onSaveWebViewImageCommand.
 */
package ru.pelraro.logic.content.impl;

import android.net.Uri;

import ru.pelraro.logic.content.DataManager;

public final class WebViewImageSaveCall implements DataManager.Call {
    public final Uri uri;

    public WebViewImageSaveCall(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final void call(Object listener) {
        DefaultDataManagerImpl.onSaveWebViewImageCommand(this.uri, (DataManager.SaveWebViewImageListener) listener);
    }
}
