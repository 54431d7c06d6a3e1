/*
 * Progress dialog that saves one attachment to the cloud. The factory stores the attachment and
 * folder name in the arguments, and the base class reads them back as a one-element list when the
 * command starts. Completion is always reported as full, with a fixed snackbar duration and its
 * own anchor view.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.IdRes;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;

public class SaveOneAttachToCloudProgress extends SaveToCloudBaseProgress {

    public static SaveToCloudBaseProgress createWithAttach(Attach attach, String folderName) {
        SaveOneAttachToCloudProgress progress = new SaveOneAttachToCloudProgress();
        Bundle arguments = BaseCommandCompleteDialog.createArgs(0, R.string.saving_to_cloud_one);
        arguments.putSerializable("ext_attach", attach);
        arguments.putString("ext_folder_name", folderName);
        progress.setArguments(arguments);
        return progress;
    }

    private Attach getAttach() {
        return (Attach) getArguments().getSerializable("ext_attach");
    }

    @Override
    protected Collection<Attach> getAttachesToSave() {
        // A new single-item list is built on each call.
        ArrayList<Attach> attaches = new ArrayList<>();
        attaches.add(getAttach());
        return attaches;
    }

    @Override
    protected String getFolderName() {
        return requireArguments().getString("ext_folder_name");
    }

    @Override
    protected String getCompletedMessage(List<String> success, String completionInfoMsg) {
        // The success list is ignored; only the info text is formatted in.
        return getString(R.string.save_to_cloud_completed_full_one, completionInfoMsg);
    }

    @Override
    @IdRes
    protected int getSnackbarAnchorId() {
        return R.id.snackbar_anchor;
    }

    @Override
    protected int getSnackbarDuration(List<String> success) {
        return 1500;
    }
}
