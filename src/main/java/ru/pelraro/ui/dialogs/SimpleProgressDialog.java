/*
 * Indeterminate, cancelable progress dialog whose message and optional theme come from the
 * arguments. One factory fills a "message" string and the other an optional "extra_theme" style.
 * createProgressDialog builds the dialog from them, falling back to a loading text when no message
 * is set. A cancel is reported to the target fragment.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StyleRes;

import com.my.mail.R;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.uikit.dialog.ProgressDialog;

public class SimpleProgressDialog extends ProgressDialogFragment {

    public static SimpleProgressDialog newInstanceWithTheme(@StyleRes Integer theme) {
        SimpleProgressDialog f = new SimpleProgressDialog();
        Bundle args = new Bundle();
        // A null theme leaves the key absent, so createProgressDialog passes a null theme.
        if (theme != null) args.putInt("extra_theme", theme);
        f.setArguments(args);
        return f;
    }

    public static SimpleProgressDialog newInstance(String msg) {
        SimpleProgressDialog f = new SimpleProgressDialog();
        f.setArguments(createMessageArguments(msg));
        return f;
    }

    private void setMessageFromArgs(ProgressDialog progressDialog) {
        // Null arguments, or a null or empty message as with the theme-only factory, fall back to
        // the loading string.
        if (getArguments() == null || TextUtils.isEmpty(getArguments().getString("message"))) {
            progressDialog.setMessage(getResources().getText(R.string.loading));
        } else {
            progressDialog.setMessage(getArguments().getString("message"));
        }
    }

    public static Bundle createMessageArguments(String messageStr) {
        Bundle args = new Bundle();
        args.putString("message", messageStr);
        return args;
    }

    @Override
    protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
        Integer theme = null;
        if (getArguments() != null && getArguments().containsKey("extra_theme")) {
            theme = getArguments().getInt("extra_theme");
        }
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), 0, theme);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(true);
        setMessageFromArgs(progressDialog);
        return progressDialog;
    }

    @Override
    protected void sendCancelResult() {
        if (getTargetFragment() != null) {
            // Reports the CANCEL_LOADING code with RESULT_OK and no intent; nothing is sent
            // without a target fragment.
            getTargetFragment().onActivityResult(RequestCode.CANCEL_LOADING.id(), Activity.RESULT_OK, null);
        }
    }

}
