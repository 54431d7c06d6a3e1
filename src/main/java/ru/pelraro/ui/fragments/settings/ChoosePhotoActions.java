/*
 * Photo-source options offered in a selection dialog: camera, front camera, gallery or another
 * app. Each constant carries its label, the action that obtains the photo and the permissions it
 * needs. getActions picks which constants to offer from the device's cameras. takePhoto checks the
 * permissions and then starts the action, so a missing permission stops it before the action runs.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.utils.SdkUtils;

public enum ChoosePhotoActions implements ArraySelectionDialog.ActionEnum {
    /**
     * CAMERA and FRONT_CAMERA share a label and differ only in the flag given to
     * GetPhotoFromCamera.
     */
    CAMERA(R.string.mapp_from_camera, new GetPhotoFromCamera(false), Permission.CAMERA),
    FRONT_CAMERA(R.string.mapp_from_camera, new GetPhotoFromCamera(true), Permission.CAMERA),
    GALLERY(R.string.mapp_from_gallery, new GetPhotoFromGallery(), Permission.getReadMediaPermissions()),
    /**
     * Needs no permission with scoped storage, otherwise WRITE_EXTERNAL_STORAGE.
     */
    OTHER_APP(R.string.mapp_attach_select_from_another_app, new GetPhotoFromAnotherApp(), getRequiredPermissions());
    
    final GetPhotoAction mGetPhotoAction;
    final int mResId;
    final List<Permission> mPermissions;

    private ChoosePhotoActions(int resId, GetPhotoAction getPhotoAction, Permission... permissions) {
        // Wraps the varargs in a fixed-size list.
        this(resId, getPhotoAction, Arrays.asList(permissions));
    }

    private ChoosePhotoActions(int resId, GetPhotoAction getPhotoAction, List<Permission> permissions) {
        this.mResId = resId;
        this.mGetPhotoAction = getPhotoAction;
        this.mPermissions = permissions;
    }

    /**
     * Runs while the enum constants are being initialized, so the storage check is made once per
     * process.
     */
    private static List<Permission> getRequiredPermissions() {
        if (SdkUtils.hasScopedStorage()) {
            return Collections.emptyList();
        }
        List arrayList = new ArrayList(1);
        arrayList.add(Permission.WRITE_EXTERNAL_STORAGE);
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * A front camera takes priority over a rear one. For example, (true, true) gives FRONT_CAMERA,
     * GALLERY, OTHER_APP, and (false, false) gives only GALLERY and OTHER_APP.
     */
    public static ChoosePhotoActions[] getActions(boolean hasCamera, boolean hasFrontCamera) {
        if (hasFrontCamera) {
            return new ChoosePhotoActions[]{FRONT_CAMERA, GALLERY, OTHER_APP};
        }
        if (hasCamera) {
            return new ChoosePhotoActions[]{CAMERA, GALLERY, OTHER_APP};
        }
        return new ChoosePhotoActions[]{GALLERY, OTHER_APP};
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getId() {
        // The id is the ordinal, so reordering the constants changes the ids.
        return ordinal();
    }

    @Override
    public String getTag(Context context) {
        return null;
    }

    public void takePhoto(Fragment fragment, PhotoActionInterface photoActionInterface) throws PermissionAccess.PermissionException {
        // With an empty list no check is made. Otherwise PermissionAccess.check may throw
        // PermissionException before the action starts.
        if (!this.mPermissions.isEmpty()) {
            new PermissionAccess(fragment.getActivity(), this.mPermissions).check();
        }
        this.mGetPhotoAction.getPhoto(fragment, photoActionInterface);
    }

    @Override
    public String toString(Context context) {
        return context.getResources().getString(this.mResId);
    }
}
