/*
 * Watches the MediaStore image and video collections and asks the current observer to reload its
 * thumbnails whenever either collection changes. It holds one observer at a time: startObserving
 * sets it and registers with the content resolver, while stopObserving and unregisterObserver
 * clear it and unregister. The Handler on the main looper delivers onChange on the main thread.
 * The application context is kept in place of the given one.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import ru.pelraro.logic.cmd.Observable;

public class GalleryContentObservable extends ContentObserver implements Observable<ThumbnailsChangeObserver> {

    private Context context;
    @Nullable
    private ThumbnailsChangeObserver observer;

    public GalleryContentObservable(Context context) {
        super(new Handler(Looper.getMainLooper()));
        //noinspection ConstantConditions
        this.context = context.getApplicationContext();
    }

    @Override
    public void stopObserving() {
        observer = null;
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void startObserving(ThumbnailsChangeObserver object) {
        this.observer = object;
        // Flag true means changes to descendant URIs also notify. Calling this twice registers
        // this observer again.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    @Override
    public void unregisterObserver(ThumbnailsChangeObserver object) {
        // The argument is ignored; any call stops all observation.
        stopObserving();
    }

    @Override
    public void onChange(boolean selfChange) {
        // After stopObserving the observer is null, so notifications that arrive late are ignored.
        if (observer != null) {
            observer.reloadThumbnails();
        }
    }

}
