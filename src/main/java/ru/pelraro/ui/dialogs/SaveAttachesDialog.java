/*
 * Cancelable progress dialog for saving attachments, created with ProgressDialogFragment's
 * max-style arguments holding the message and request code.
 */
package ru.pelraro.ui.dialogs;

public class SaveAttachesDialog extends ProgressCancelableDialog {

    public static ProgressCancelableDialog createInstance(String message, int requestCode) {
        SaveAttachesDialog dialog = new SaveAttachesDialog();
        dialog.setArguments(ProgressDialogFragment.createMaxArguments(message, requestCode));
        return dialog;
    }
}
