/*
 * Asks for a folder name, prefilled with the folder's current name. On confirmation it checks the
 * name and starts either a create or a rename progress dialog for the target fragment. The folder
 * and the list of existing folders travel in the arguments, and onAttach reads them into fields
 * that createContentView and onInputConfirmed depend on. buildDialog sets the positive button's
 * click listener once the dialog is shown and routes it to onInputConfirmed. That method dismisses
 * only on the unchanged-name and success paths, so failed checks leave the dialog open.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.ui.dialogs.CreateFolderProgress;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.TextInputDialog;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderProgress;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.reporter.AppReporter;

public class FolderNameDialog extends TextInputDialog {

    private MailBoxFolder folder;
    private ArrayList<MailBoxFolder> existingFolders;

    /**
     * The list is copied into an ArrayList so it can go into the Bundle as Serializable; both
     * entries are written only when folder is non-null.
     */
    protected static Bundle createArguments(MailBoxFolder folder, List<MailBoxFolder> existingFolders) {
        Bundle arguments = TextInputDialog.createArguments(R.string.edit_folder, 0);
        if (folder != null) {
            arguments.putSerializable("folder", folder);
            arguments.putSerializable("existFolders", new ArrayList<>(existingFolders));
        }
        return arguments;
    }

    public static FolderNameDialog newInstance(MailBoxFolder folder, List<MailBoxFolder> existingFolders) {
        FolderNameDialog dialog = new FolderNameDialog();
        Bundle arguments = createArguments(folder, existingFolders);
        dialog.setArguments(arguments);
        return dialog;
    }

    private Dialog buildDialog(final AlertDialog alertDialog) {
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onInputConfirmed();
                    }
                });
            }
        });

        return alertDialog.getDialog();
    }

    private void showError(String msg) {
        AppReporter.from(getContext())
            .createBuilder()
            .withMessage(msg)
            .show();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View view = super.createContentView(inflater);
        // Replaces all input filters with a single 32-character cap.
        getInput().setFilters(new InputFilter[] { new InputFilter.LengthFilter(32)});
        getInput().setSingleLine(true);
        ContextualMailBoxFolder folder = this.folder;
        if (folder != null) {
            String folderName = folder.getName(getActivity());
            getInput().setText(folderName);
            // Moves the cursor to the end of the prefilled name.
            getInput().setSelection(getInput().getText().length());
        }
        return view;
    }

    @Override
    protected void onInputConfirmed() {
        // Checks run in this order: empty shows an error; the same name (case-sensitive) just
        // dismisses; a name matching an existing folder shows a conflict error; whitespace only
        // clears the field and shows an error; anything else is committed.
        String folderName =  getInput().getText().toString();
        if (TextUtils.isEmpty(folderName)) {
            showError(getString(R.string.folder_need_input_name));
        } else if (folder.getName().equals(folderName)) {
            dismissAllowingStateLoss();
        } else if (isNameTaken(folderName)) {
            String errorMsg = getString(R.string.folder_name_conflict, folderName);
            showError(errorMsg);
        } else if (folderName.trim().isEmpty()) {
            getInput().setText("");
            showError(getString(R.string.folder_need_input_name));
        } else {
            dismissAllowingStateLoss();
            // Mutates the folder read from the arguments before handing it to the progress dialog
            // of the target's request: a new folder is created, any other renamed.
            folder.setName(folderName);
            RequestCode requestCode = RequestCode.from(getTargetRequestCode());
            ResultReceiverDialog progress = requestCode == RequestCode.CREATE_FOLDER
                    ? CreateFolderProgress.newInstance(folder) : RenameFolderProgress.newInstance(folder);
            // The progress dialog reports to the same target fragment with the same request code,
            // so the target gets the result.
            progress.setTargetWithCode(getTargetFragment(), requestCode);
            // Committed allowing state loss, after this dialog has been dismissed; both kinds of
            // progress dialog use the same tag.
            getFragmentManager().beginTransaction()
                .add(progress, "rename_folder_dialog").commitAllowingStateLoss();
        }
    }

    protected boolean isNameTaken(String folderName) {
        // Case-insensitive, so "Work" conflicts with an existing "work".
        for (MailBoxFolder existFolder : existingFolders) {
            if (existFolder.getName().equalsIgnoreCase(folderName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateDialog, so folder is set by the time createContentView reads it;
        // after recreation the fields come back from the saved arguments.
        folder = (MailBoxFolder) getArguments().getSerializable("folder");
        existingFolders = (ArrayList<MailBoxFolder>) getArguments().getSerializable("existFolders");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Clicks from this builder listener and from the one buildDialog sets both lead to
        // onInputConfirmed.
        builder.setTitle(getTitleText()).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onInputConfirmed();
            }
        }).setNegativeButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onInputCancelled();
            }
        }).setCancelable(true);

        // Inflates with the builder's context so the content uses the dialog's theme.
        final LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        final View inputView = createContentView(inflater);

        builder.setView(inputView);
        final AlertDialog alertDialog = builder.create();
        return buildDialog(alertDialog);
    }

}
