/*
 * Carries an interactor and a bitmap in a Runnable; when run, it passes both to the interactor's
 * static onBitmapDownloaded, on whichever thread executes the task.
 */
package ru.pelraro.ui.photos;

import android.graphics.Bitmap;

public final class DownloadImageTask implements Runnable {
    public final Bitmap bitmap;
    public final ImageViewerInteractorImpl interactor;

    public DownloadImageTask(ImageViewerInteractorImpl imageViewerInteractorImpl, Bitmap bitmap) {
        this.interactor = imageViewerInteractorImpl;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ImageViewerInteractorImpl.onBitmapDownloaded(this.interactor, this.bitmap);
    }
}
