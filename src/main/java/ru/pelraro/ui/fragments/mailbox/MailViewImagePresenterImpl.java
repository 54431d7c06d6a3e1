/*
 * Decides whether images in a mail's content may be shown, and switches a ContentImagesView
 * between its images and a placeholder. shouldLoadImages asks the ImageLoaderModeManager and
 * records that a request was made. onResume subscribes to the manager's permission changes until
 * images are loaded, and loadImages and onDestroy unsubscribe. The imagesLoaded flag is kept
 * across recreation by saveState and restoreState, packed in the Parcelable State. onStop and
 * onPermissionGranted act only after shouldLoadImages has been called at least once.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

class MailViewImagePresenterImpl implements MailViewImagePresenter,
        ImageLoaderModeManager.OnPermissionChangeListener {
    private final ContentImagesView contentImagesView;
    private final ImageLoaderModeManager imageLoaderModeManager;
    /**
     * Volatile, so a write is visible to other threads at once. Once it is true, shouldLoadImages
     * returns true whatever the manager allows.
     */
    private volatile boolean imagesLoaded;
    /**
     * Set by the first shouldLoadImages call and never cleared; onStop and onPermissionGranted
     * check it.
     */
    private boolean permissionRequested;

    public MailViewImagePresenterImpl(@NotNull ImageLoaderModeManager imageLoaderModeManager,
                                      @NotNull ContentImagesView contentImagesView) {
        this.contentImagesView = contentImagesView;
        this.imageLoaderModeManager = imageLoaderModeManager;
    }

    @Override
    public void loadImages() {
        // Only the first call switches the view and unsubscribes; later calls just leave the flag
        // set.
        if (!imagesLoaded) {
            contentImagesView.hideImages();
            contentImagesView.showImagesPlaceholder();
            imageLoaderModeManager.removeOnPermissionChangeListener(this);
        }
        imagesLoaded = true;
    }

    @Override
    public void onStop() {
        if (permissionRequested) {
            contentImagesView.showImages();
        }
    }

    @Override
    public boolean shouldLoadImages() {
        permissionRequested = true;
        boolean shouldLoad =  imageLoaderModeManager.isImageLoadingAllowed();
        // The view is touched only when loading is not allowed and nothing is loaded yet. For
        // example, allowed=false and loaded=false returns false; allowed=false and loaded=true
        // returns true and leaves the view alone.
        if (!shouldLoad && !imagesLoaded) {
            contentImagesView.showImages();
        }
        return shouldLoad || imagesLoaded;
    }

    @Override
    public void onPermissionGranted() {
        if (permissionRequested) {
            contentImagesView.hideImages();
            contentImagesView.showImagesPlaceholder();
        }
    }

    @Override
    public State saveState() {
        return new State(imagesLoaded);
    }

    @Override
    public void onDestroy() {
        imagesLoaded = false;
        imageLoaderModeManager.removeOnPermissionChangeListener(this);
    }

    @Override
    public void onResume() {
        // The subscription exists only while images are not loaded; loadImages removes it once
        // they are.
        if (!imagesLoaded) {
            imageLoaderModeManager.addOnPermissionChangeListener(this);
        }
    }

    @Override
    public void restoreState(@NonNull Parcelable state) {
        // The cast assumes the Parcelable came from saveState; any other type throws
        // ClassCastException.
        imagesLoaded = ((State) state).imagesLoaded;
    }

    public static class State implements Parcelable {
        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        private final boolean imagesLoaded;

        private State(boolean imagesLoaded) {
            this.imagesLoaded = imagesLoaded;
        }

        // must be implemented because this implements Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The boolean is stored as one byte, 1 or 0; the Parcel constructor reads any non-zero
            // byte as true.
            parcel.writeByte((byte) (this.imagesLoaded ? 1 : 0));
        }

        protected State(Parcel in) {
            this.imagesLoaded = in.readByte() != 0;
        }

    }

}
