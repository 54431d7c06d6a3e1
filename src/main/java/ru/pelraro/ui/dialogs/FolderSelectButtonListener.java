/*
 * Forwards a button click on a dialog to the static FolderSelectDialog.handleCancelClick, passing
 * the stored dialog, the DialogInterface and the button index.
 */
package ru.pelraro.ui.dialogs;

import android.content.DialogInterface;

public final class FolderSelectButtonListener implements DialogInterface.OnClickListener {
    public final FolderSelectDialog dialog;

    public FolderSelectButtonListener(FolderSelectDialog folderSelectDialog) {
        this.dialog = folderSelectDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FolderSelectDialog.handleCancelClick(this.dialog, dialogInterface, which);
    }
}
