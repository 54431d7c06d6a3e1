package ru.pelraro.ui.fragments.mailbox;

/**
 * Whether a letter's images may load now, and who is told when the user allows it.
 */
public interface ImageLoaderModeManager {

    boolean isImageLoadingAllowed();

    void addOnPermissionChangeListener(OnPermissionChangeListener listener);

    void removeOnPermissionChangeListener(OnPermissionChangeListener listener);

    interface OnPermissionChangeListener {
        void onPermissionGranted();
    }
}
