/*
 * Adapts DataManager's callback so that every call given to handle is forwarded, with the captured
 * interactor, to its static onViewerCall.
 */
package ru.pelraro.ui.photos;

import ru.pelraro.logic.content.DataManager;

public final class ImageViewerCallback implements DataManager.Callback {
    public final ImageViewerInteractorImpl interactor;

    public ImageViewerCallback(ImageViewerInteractorImpl imageViewerInteractorImpl) {
        this.interactor = imageViewerInteractorImpl;
    }

    @Override
    public final void handle(DataManager.Call call) {
        ImageViewerInteractorImpl.onViewerCall(this.interactor, call);
    }
}
