/*
 * Builds an alert dialog from arguments packed by its static factories: the resource variants
 * store title and message ids and optionally button label ids, and the text variant stores plain
 * strings. When the dialog is created each text is resolved id first, a zero id falling back to
 * the string under the matching text key, and button labels fall back to the default OK and Cancel
 * strings. A positive click calls sendOkResult and a negative one calls cancelResult. Subclasses
 * can override getTitle, getMessage or shouldShowButtons to change the text or hide the buttons.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class AlertResultReceiverDialog extends AbstractAccessDialogFragment {
    private static final String EXTRA_TITLE_RES = "extra_title_res";
    private static final String EXTRA_MESSAGE_RES = "extra_message_res";
    private static final String EXTRA_OK_RES = "extra_ok_res";
    private static final String EXTRA_CANCEL_RES = "extra_cancel_res";

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MESSAGE = "extra_message";

    protected static Bundle createArgs(@StringRes int titleRes, @StringRes int messageRes) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TITLE_RES, titleRes);
        args.putInt(EXTRA_MESSAGE_RES, messageRes);
        return args;
    }

    /**
     * Adds button label ids on top of createArgs; passing 0 for either keeps its default label.
     */
    protected static Bundle createArgsWithButtons(@StringRes int titleRes, @StringRes int messageRes, @StringRes int okRes, @StringRes int cancelRes) {
        Bundle args = createArgs(titleRes, messageRes);
        args.putInt(EXTRA_OK_RES, okRes);
        args.putInt(EXTRA_CANCEL_RES, cancelRes);
        return args;
    }

    /**
     * Stores no resource ids, so getInt returns 0 for them later and these strings are shown.
     */
    protected static Bundle createTextArgs(String title, String message) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MESSAGE, message);
        return args;
    }

    private String resolveText(String editArgName, String resIdArgName) {
        int resId = getArguments().getInt(resIdArgName);
        // For example, messageRes 0 with EXTRA_MESSAGE "Done" yields "Done", while any nonzero id
        // is loaded with getString instead.
        return resId != 0 ? getString(resId) : getArguments().getString(editArgName);
    }

    public static AlertResultReceiverDialog newInstance(@StringRes int titleRes, @StringRes int messageRes) {
        AlertResultReceiverDialog fragment = new AlertResultReceiverDialog();
        fragment.setArguments(createArgs(titleRes, messageRes));
        return fragment;
    }

    public static AlertResultReceiverDialog newInstanceWithButtons(@StringRes int titleRes, @StringRes int messageRes, @StringRes int okRes, @StringRes int cancelRes) {
        AlertResultReceiverDialog fragment = new AlertResultReceiverDialog();
        fragment.setArguments(createArgsWithButtons(titleRes, messageRes, okRes, cancelRes));
        return fragment;
    }

    public static AlertResultReceiverDialog newInstanceWithText(String title, String message) {
        AlertResultReceiverDialog fragment = new AlertResultReceiverDialog();
        fragment.setArguments(createTextArgs(title, message));
        return fragment;
    }

    protected String getMessage() {
        return resolveText(EXTRA_MESSAGE, EXTRA_MESSAGE_RES);
    }

    protected String getTitle() {
        return resolveText(EXTRA_TITLE, EXTRA_TITLE_RES);
    }

    /**
     * Hook for subclasses; returning false keeps the button listeners set but skips showButtons.
     */
    protected boolean shouldShowButtons() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getTitle());
        builder.setMessage(getMessage());

        // Dialogs built by createArgs or createTextArgs have no EXTRA_OK_RES, so getInt returns 0
        // and the default OK label is used.
        int okRes = getArguments().getInt(EXTRA_OK_RES);
        builder.setPositiveButton(okRes == 0 ? R.string.ok : okRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendOkResult();
            }
        });
        int cancelRes = getArguments().getInt(EXTRA_CANCEL_RES);
        builder.setNegativeButton(cancelRes == 0 ? com.vk.qr.R.string.cancel : cancelRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelResult();
            }
        });
        if (shouldShowButtons()) {
            builder.showButtons();
        }
        return builder.create().asDialog();
    }

}
