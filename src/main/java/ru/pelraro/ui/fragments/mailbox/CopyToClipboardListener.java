/*
 * Copies a fixed string to the system clipboard as plain text and then shows a confirmation
 * message through AppReporter. A tap, a long press or a direct copy(Context) call all take the
 * same path. The clip label comes from an optional string resource, and the message defaults to
 * the copied-to-clipboard toast.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.util.reporter.AppReporter;

public class CopyToClipboardListener implements View.OnLongClickListener, View.OnClickListener {

    @StringRes
    private final int labelResId;
    private final String text;
    @StringRes
    private final int toastResId;

    public CopyToClipboardListener(@StringRes int labelResId, String text) {
        this(labelResId, text, R.string.copied_to_clipboard_toast);
    }

    public CopyToClipboardListener(@StringRes int labelResId, String text, @StringRes int toastResId) {
        this.labelResId = labelResId;
        this.text = text;
        this.toastResId = toastResId;
    }

    /**
     * -1 is the value copyToClipboard checks for, and it turns into a null clip label.
     */
    public CopyToClipboardListener(String text) {
        this(-1, text, R.string.copied_to_clipboard_toast);
    }

    private void copyToClipboard(Context context) {
        // -1 means no label resource was given
        CharSequence label = labelResId != -1 ? context.getString(labelResId) : null;
        ClipData clip = new ClipData(label, new String[]{"text/plain"}, new ClipData.Item(text));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
    }

    private void reportCopied(Context context) {
        AppReporter.from(context).createBuilder().withMessageRes(toastResId).show();
    }

    /**
     * The clipboard is set before the message is shown, so the confirmation always follows the
     * copy.
     */
    public void copy(Context context) {
        copyToClipboard(context);
        reportCopied(context);
    }

    @Override
    public void onClick(View v) {
        copy(v.getContext());
    }

    /**
     * Returning true consumes the long press, so Android does not also deliver a click for it.
     */
    @Override
    public boolean onLongClick(View v) {
        copy(v.getContext());
        return true;
    }
}
