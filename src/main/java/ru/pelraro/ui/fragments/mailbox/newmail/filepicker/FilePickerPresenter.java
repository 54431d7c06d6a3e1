package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.filemanager.SelectedFileInfo;
import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.Permission;

/**
 * Presenter of the attachment picker: the strip of recent gallery thumbnails, the selection and the
 * ways out to the gallery, the file manager and the settings.
 */
public interface FilePickerPresenter {

    void restoreState(@Nullable Bundle savedInstance);

    <T extends ImageView> void loadThumbnail(ThumbnailViewModel item, T imageView, int targetWidth, int targetHeight, ThumbnailLoadCallback callback);

    void returnSelection();

    void reloadThumbnails();

    void showEditStateInfo();

    void onPermissionsResult(String[] permissions, int[] grantResults);

    void openGallery();

    void openFileManager();

    void sendSelection();

    void loadThumbnails();

    void openSettings();

    void clearSelection();

    void requestPermissions();

    void goBack();

    void toggleSelection(int position);

    void onDestroy();

    void onSaveState(Bundle outstate);

    void onShow();

    interface View {
        void showSelectionInfo(SelectionInfo selectionInfo);

        void hideSelectionInfo();

        void showPermissionRequest(boolean show);

        void showPermissionRationale(Permission permission);

        void showMessage(@StringRes int message);

        void showThumbnails(List<ThumbnailViewModel> thumbnails);

        void updateItem(int position);

        void removeItem(int position);
    }

    interface PermissionValidator {
        boolean needsExplanation(Permission[] permissions);

        void requestPermissions(Permission[] permissions);
    }

    /**
     * Where the picker itself goes: back with the picked files or a result intent (null: no
     * result), to the gallery, the file manager, the app's settings, the info about the letter
     * being written, or one step back.
     */
    interface Navigator {
        void finish(@Nullable Intent result);

        void openEditStateInfo(boolean editState, SendMessageType messageType);

        void openGallery();

        void openFileManager();

        void sendFiles(ArrayList<SelectedFileInfo> files);

        void openSettings();

        void goBack();
    }

    /**
     * What the info screen about the letter being written needs: whether it is being edited and
     * what kind of letter it is.
     */
    interface EditStateInfoProvider {
        boolean getEditState();

        SendMessageType getMessageType();
    }
}
