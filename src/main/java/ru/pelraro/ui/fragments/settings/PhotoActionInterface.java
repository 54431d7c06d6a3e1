package ru.pelraro.ui.fragments.settings;

/**
 * A screen that takes a photo (from the camera or the gallery, see ChoosePhotoActions) and the
 * shared images that become the account's avatar.
 */
public interface PhotoActionInterface {

    /**
     * The file the camera writes the new photo to.
     */
    void onPhotoPathChanged(String photoPath);

    void sendAvatarFromUri(String uri, long size);

    void sendAvatarFile(String path);
}
