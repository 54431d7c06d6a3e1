package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * The platform progress dialog under the app's name, given to a DialogFragment by getDialog.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * progressStyle is STYLE_SPINNER (0) or STYLE_HORIZONTAL (1); a null theme takes the
     * context's default dialog theme.
     */
    public ProgressDialog(Context context, int progressStyle, Integer themeResId) {
        super(context, themeResId == null ? 0 : themeResId);
        setProgressStyle(progressStyle);
    }

    /**
     * A spinner dialog with the given title (none when null) and message, not shown yet.
     */
    public static ProgressDialog create(Context context, CharSequence title, CharSequence message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    public Dialog getDialog() {
        return this;
    }

    public Dialog asDialog() {
        return this;
    }

    /**
     * The text view that shows the message; null before the dialog is created.
     */
    public TextView getMessageView() {
        return (TextView) findViewById(android.R.id.message);
    }
}
