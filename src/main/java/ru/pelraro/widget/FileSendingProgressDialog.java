package ru.pelraro.widget;

import android.content.Context;
import android.content.DialogInterface;

import ru.pelraro.uikit.dialog.ProgressDialog;

/**
 * Horizontal progress dialog of a file transfer (attachments, avatar, registration data) with a
 * title and message; when a cancel listener is given it has a cancel button that calls it.
 */
public class FileSendingProgressDialog extends ProgressDialog {

    public FileSendingProgressDialog(Context context, String title, String message) {
        this(context, title, message, null);
    }

    public FileSendingProgressDialog(Context context, String title, DialogInterface.OnClickListener cancelListener) {
        this(context, title, "", cancelListener);
    }

    public FileSendingProgressDialog(Context context, String title, String message,
                                     DialogInterface.OnClickListener cancelListener) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setTitle(title);
        setMessage(message);
        if (cancelListener != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel), cancelListener);
        }
    }
}
