package ru.pelraro.ui.fragments.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity;

/**
 * Picks a photo in the app's media browser; its result (the picked paths under "EXT_FILE_SET")
 * comes back as FILE_FROM_GALLERY_BROWSER.
 */
public class GetPhotoFromGallery implements GetPhotoAction {

    @Override
    public void getPhoto(Fragment fragment, PhotoActionInterface photoActionInterface) {
        Intent intent = new Intent(fragment.requireContext(), MediaBrowserActivity.class);
        fragment.startActivityForResult(intent, RequestCode.FILE_FROM_GALLERY_BROWSER.id());
    }
}
