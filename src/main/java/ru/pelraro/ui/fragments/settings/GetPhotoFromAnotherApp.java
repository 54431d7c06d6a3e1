package ru.pelraro.ui.fragments.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import ru.pelraro.ui.RequestCode;

/**
 * Picks an image in another app; the result intent is read like a share (FILE_FROM_ANOTHER_APP).
 */
public class GetPhotoFromAnotherApp implements GetPhotoAction {

    @Override
    public void getPhoto(Fragment fragment, PhotoActionInterface photoActionInterface) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(Intent.createChooser(intent, null), RequestCode.FILE_FROM_ANOTHER_APP.id());
    }
}
