/*
 * Progress dialog that saves a list of attachments to the cloud. The list comes either from one
 * attachment or from all ATTACHMENT-disposition attachments of a message. Both factories store the
 * list and the target folder name in the arguments, and the base class reads them back through
 * getAttachesToSave and getFolderName when the command starts. The completion message and snackbar
 * duration depend on whether the success count equals the list size.
 */
package ru.pelraro.ui.dialogs;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.IdRes;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;

public class SaveAllAttachToCloudProgress extends SaveToCloudBaseProgress {

    public static SaveToCloudBaseProgress createWithAttach(Resources resources, Attach attach, String folderName) {
        SaveAllAttachToCloudProgress progress = new SaveAllAttachToCloudProgress();
        // Quantity 1 because exactly one attachment is stored.
        String title = resources.getQuantityString(R.plurals.saving_to_cloud, 1);
        ArrayList<Attach> attaches = new ArrayList<>();
        attaches.add(attach);
        // Built with text instead of a resource id because the title is an already-resolved plural
        // string.
        Bundle arguments = BaseCommandCompleteDialog.createArgsWithText(0, title);
        arguments.putSerializable("ext_attaches", new ArrayList<>(attaches));
        arguments.putString("ext_folder_name", folderName);
        progress.setArguments(arguments);
        return progress;
    }

    public static SaveToCloudBaseProgress createWithContent(Resources resources, MailMessageContent content, String folderName) {
        SaveAllAttachToCloudProgress progress = new SaveAllAttachToCloudProgress();
        Collection<Attach> list = content.getAttachList(Attach.Disposition.ATTACHMENT);
        // The plural form follows the attachment count; a message with no attachments gives a
        // count of 0.
        String title = resources.getQuantityString(R.plurals.saving_to_cloud, list.size());
        Bundle arguments = BaseCommandCompleteDialog.createArgsWithText(0, title);
        arguments.putSerializable("ext_attaches", new ArrayList<>(list));
        arguments.putString("ext_folder_name", folderName);
        progress.setArguments(arguments);
        return progress;
    }

    private List<Attach> getAttaches() {
        return (List<Attach>) getArguments().getSerializable("ext_attaches");
    }

    @Override
    protected Collection<Attach> getAttachesToSave() {
        return getAttaches();
    }

    @Override
    protected String getFolderName() {
        return requireArguments().getString("ext_folder_name");
    }

    @Override
    protected String getCompletedMessage(List<String> success, String completionInfoMsg) {
        // Full success uses the plural message. Otherwise, for example, 2 of 3 saved formats the
        // partial message with 2, 3 and the info text.
        return (success.size() == getAttaches().size()) ? getResources().getQuantityString(R.plurals.save_to_cloud_completed_full,
                getAttaches().size(), completionInfoMsg) :
                getString(R.string.save_to_cloud_completed_part,
                        success.size(), getAttaches().size(), completionInfoMsg);
    }

    @Override
    @IdRes
    protected int getSnackbarAnchorId() {
        // Anchored to the window's content view.
        return android.R.id.content;
    }

    @Override
    protected int getSnackbarDuration(List<String> success) {
        // Full success gets 1500 and a partial save gets 2750.
        return (success.size() == getAttaches().size()) ? 1500 : 2750;
    }
}
