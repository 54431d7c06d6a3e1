package ru.pelraro.ui.fragments.settings;

import androidx.fragment.app.Fragment;

/**
 * One way of getting a photo (ChoosePhotoActions): starts the screen that gives it, for a result
 * that the fragment handles under the action's request code.
 */
public interface GetPhotoAction {

    void getPhoto(Fragment fragment, PhotoActionInterface photoActionInterface);
}
