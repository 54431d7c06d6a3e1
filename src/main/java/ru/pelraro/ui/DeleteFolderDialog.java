/*
 * Confirmation dialog for deleting a mail folder. The factory stores the folder in the arguments,
 * onAttach reads it back, and the title is formatted with the folder's name. Confirming does not
 * delete the folder here. It adds a DeleteFolderProgressDialog for the folder, which reports to
 * this dialog's target fragment and request code.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressDialog;

/**
 * Actually this dialog shows alert dialog as usually and then manage request on deleting folder
 * via progress dialog.
 */
public class DeleteFolderDialog extends AlertResultReceiverDialog {

    private MailBoxFolder folder;

    protected static Bundle createArguments(MailBoxFolder mailBoxFolder) {
        final Bundle bundle = AlertResultReceiverDialog.createArgs(com.my.mail.R.string.delete_folder, com.my.mail.R.string.delete_folder_confirmation);
        bundle.putSerializable("folder", mailBoxFolder);
        return bundle;
    }

    public static DeleteFolderDialog newInstance(MailBoxFolder folder) {
        DeleteFolderDialog dialog = new DeleteFolderDialog();
        dialog.setArguments(createArguments(folder));
        return dialog;
    }

    @Override
    protected String getTitle() {
        // The base title is used as a format string, so it needs a placeholder for the name. This
        // relies on onAttach having already set folder.
        return String.format(super.getTitle(), folder.getName(getActivity()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        folder = (MailBoxFolder) getArguments().getSerializable("folder");
    }

    @Override
    protected void sendOkResult() {
        ResultReceiverDialog dialog = DeleteFolderProgressDialog.newInstance(folder);
        dialog.setTargetWithCode(getTargetFragment(), RequestCode.from(getTargetRequestCode()));
        // commitAllowingStateLoss lets the progress dialog be added even after the state has been
        // saved. If the state is later restored, that add can be lost.
        getFragmentManager().beginTransaction().add(dialog, "delete_folder_dialog").commitAllowingStateLoss();
    }
}
