/*
 * Indeterminate progress dialog with a fixed message, shown while image attachments are scaled.
 * Cancelling it forwards to the Cancelable passed to setCancelTask, if one was set.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.uikit.dialog.ProgressDialog;

public class ScaleImageAttachesProgressDialog extends SimpleProgressDialog {

    private Cancelable cancelTask;

    public static ScaleImageAttachesProgressDialog newInstance(final Context context) {
        final ScaleImageAttachesProgressDialog dialog = new ScaleImageAttachesProgressDialog();
        dialog.setArguments(SimpleProgressDialog.createMessageArguments(context.getString(R.string.send_mail_scale_image_attachments_progress)));
        return dialog;
    }

    public void setCancelTask(Cancelable cancelTask) {
        this.cancelTask = cancelTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelTask != null) {
            cancelTask.cancel();
        }
    }

    @Override
    protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
        final ProgressDialog progressDialog = super.createProgressDialog(savedInstanceState);
        // Turns off the outside-touch cancel that the base enables, so a stray tap cannot stop the
        // scaling.
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
