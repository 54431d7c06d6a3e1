/*
 * Relays a DialogInterface click to the static FolderSelectDialog.handleFolderClick, passing the
 * stored dialog, the DialogInterface and the clicked index so that handler decides the outcome.
 */
package ru.pelraro.ui.dialogs;

import android.content.DialogInterface;

public final class FolderSelectCancelListener implements DialogInterface.OnClickListener {
    public final FolderSelectDialog dialog;

    public FolderSelectCancelListener(FolderSelectDialog folderSelectDialog) {
        this.dialog = folderSelectDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FolderSelectDialog.handleFolderClick(this.dialog, dialogInterface, which);
    }
}
