/*
 * Adapts DataManager's callback so that every call given to handle reaches the image viewer
 * interactor's static onImageUriCall, together with the Uri fixed at construction.
 */
package ru.pelraro.ui.photos;

import android.net.Uri;

import ru.pelraro.logic.content.DataManager;

public final class ImageUriLoadCallback implements DataManager.Callback {
    public final Uri uri;
    public final ImageViewerInteractorImpl interactor;

    public ImageUriLoadCallback(Uri uri, ImageViewerInteractorImpl imageViewerInteractorImpl) {
        this.uri = uri;
        this.interactor = imageViewerInteractorImpl;
    }

    @Override
    public final void handle(DataManager.Call call) {
        ImageViewerInteractorImpl.onImageUriCall(this.uri, this.interactor, call);
    }
}
