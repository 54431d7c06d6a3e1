/*
 * A retained progress dialog that wraps a FileSendingProgressDialog. The title and an optional
 * maximum come from the arguments; the maximum selects determinate or indeterminate mode, and
 * progress is saved and restored across recreation. Cancelling, either from the dialog's button or
 * by back, goes through sendCancelResult, which subclasses can override.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.widget.FileSendingProgressDialog;

@LogConfig(logLevel = Level.D, logTag = "ProgressDialogFragment")
public class ProgressDialogFragment extends DialogFragment {

    private static final Log logger = Log.getLog(ProgressDialogFragment.class);

    /**
     * Kept in the fragment so that a recreated dialog is built with the last message set.
     */
    private CharSequence message = "";
    private ProgressDialog progressDialog;

    /**
     * A value of 0 or less, or no value at all, means indeterminate progress.
     */
    private static final String ARG_MAX = "extra_max";

    public static Bundle createTitleArguments(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        return bundle;
    }

    /**
     * For example, createMaxArguments("Upload", 100) gives a determinate bar from 0 to 100.
     */
    public static Bundle createMaxArguments(String title, int max) {
        Bundle bundle = createTitleArguments(title);
        bundle.putInt(ARG_MAX, max);
        return bundle;
    }

    public static ProgressDialogFragment newInstance(String title) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(createTitleArguments(title));
        return fragment;
    }

    private void applyMax(ProgressDialog progressDialog, int max) {
        // max > 0 switches to determinate mode with that maximum; 0 or a negative value shows an
        // indeterminate spinner.
        if (max > 0) {
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(max);
        } else {
            progressDialog.setIndeterminate(true);
        }
    }

    @Override
    public Context getContext() {
        // Always hands out the application context rather than the activity.
        return super.getContext().getApplicationContext();
    }

    public TextView getMessageView() {
        return progressDialog.getMessageView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        sendCancelResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so message and progressDialog survive, but
        // onCreateDialog still builds a new dialog each time.
        setRetainInstance(true);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = createProgressDialog(savedInstanceState);
        return progressDialog.getDialog();
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message keeps the dialog's teardown from
        // sending a dismiss callback during a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (progressDialog != null) {
            // Restored in createProgressDialog when the dialog is rebuilt.
            outState.putInt("extra_progress", progressDialog.getProgress());
        }
        super.onSaveInstanceState(outState);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // progressDialog must already exist, so this is only usable once onCreateDialog has run.
        progressDialog.setMessage(message);
    }

    public boolean isShowingDialog() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * The button listener and onCancel both lead to sendCancelResult, so each cancel path is
     * handled the same way. The maximum is re-read from the arguments, which setMax keeps up to
     * date.
     */
    protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        ProgressDialog progressDialog = new FileSendingProgressDialog(getActivity(), title, message.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendCancelResult();
            }
        });
        progressDialog.setIcon(0);
        progressDialog.setCanceledOnTouchOutside(false);
        applyMax(progressDialog, getArguments().getInt(ARG_MAX, 0));
        if (savedInstanceState != null) {
            progressDialog.setProgress(savedInstanceState.getInt("extra_progress"));
        }
        return progressDialog;
    }

    protected void sendCancelResult() {
        // Notifies the target fragment with RESULT_CANCELED and no data; without a target, nothing
        // happens.
        if (getTargetFragment() != null) {
            logger.d("set cancel result for fragment " + getTargetFragment());
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
    }

    public void setMax(int max) {
        applyMax(progressDialog, max);
        // Also written into the arguments so that a recreated dialog keeps the same mode and
        // maximum.
        getArguments().putInt(ARG_MAX, max);
    }

    public void setProgress(int progress) {
        progressDialog.setProgress(progress);
    }
}
