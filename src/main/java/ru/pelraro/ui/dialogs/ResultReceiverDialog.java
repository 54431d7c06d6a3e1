/*
 * Base dialog fragment that delivers a result code and intent, either to a target fragment via
 * onActivityResult or to a hosting activity that implements DialogResultReceiver. The activity
 * route applies only when no target is set and a RequestCode has been set. Lifecycle steps are
 * tracked in an ordered set, so a result can still reach a target fragment that is not added when
 * only attach and save have happened since the last attach. onPause records whether the activity
 * is changing configuration, which suppresses onDialogDismissed. When the arguments carry the
 * cancel-after-config-change flag, onPause also cancels and dismisses the dialog. The request code
 * survives recreation through the saved instance state.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ResultReceiverDialog", logLevel = Level.D)
public class ResultReceiverDialog extends DialogFragment {
    private static final Log logger = Log.getLog(ResultReceiverDialog.class);
    /**
     * Set in onAttach or onCreate only when there is no target fragment; cleared in onDetach.
     */
    private DialogResultReceiver resultReceiver;
    private RequestCode requestCode = RequestCode.UNKNOWN;
    private boolean isConfigChanging;
    /**
     * Insertion-ordered lifecycle markers since the last attach; order matters to
     * hasAttachAndSaveStates, and re-adding an existing marker does not change it.
     */
    private final Set<String> savedStates = new LinkedHashSet<>();

    private boolean hasAttachAndSaveStates() {
        List<String> objects = new ArrayList<>(savedStates);
        // True only for exactly [ATTACH, SAVE_STATE]; once DETACH is added the size is 3 and this
        // returns false.
        return objects.size() == 2 && objects.get(0).equals(State.ATTACH.toString()) && objects.get(1).equals(State.SAVE_STATE.toString());
    }

    private boolean shouldCancelAfterConfigChange() {
        Bundle arguments = getArguments();
        // The flag is written by markCancelAfterConfigChange; null arguments or a missing key mean
        // false.
        return arguments != null && arguments.getBoolean("cancel_after_change_config", false);
    }

    private enum State {
        SAVE_STATE,
        RESTORE_STATE,
        ATTACH,
        DETACH;
    }

    public interface DialogResultReceiver {
        void onDialogResult(RequestCode requestCode, int resultCode, Intent data);
    }

    /**
     * Send Activity.RESULT_OK to target fragment
     */
    protected void sendOkResult() {
        sendResultCode(Activity.RESULT_OK);
    }

    /**
     * Send Activity.RESULT_CANCELED to target fragment
     */
    protected void cancelResult() {
        // Nothing is sent when the fragment is not shown as a dialog.
        if (getShowsDialog()) {
            sendResultCode(Activity.RESULT_CANCELED);
        }
    }

    protected void sendResultCode(int resultCode) {
        sendResult(resultCode, new Intent());
    }

    protected void sendResult(int resultCode, @NotNull Intent data) {
        // With no target fragment the activity receiver gets the RequestCode; with no receiver
        // either, the result is dropped without a log.
        if (getTargetFragment() == null) {
            if (resultReceiver != null) {
                resultReceiver.onDialogResult(requestCode, resultCode, data);
            }
        } else if (getTargetFragment().isAdded() || hasAttachAndSaveStates()) {
            logger.d("sendResult" + this);
            // The markers travel to the target under "state_meta_data_key", with the int request
            // code set by setTargetWithCode.
            data.putExtra("state_meta_data_key", new ArrayList<>(savedStates));
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }

    /***
     * Call this method to configure request code for dialog result receiver
     */
    public void setRequestCode(RequestCode requestCode) {
        this.requestCode = requestCode;
    }


    public void setTargetWithCode(Fragment targetFragment, RequestCode requestCode) {
        // The RequestCode's id becomes the target request code that sendResult passes back.
        setTargetFragment(targetFragment, requestCode.id());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity becomes the receiver only if a code other than UNKNOWN was set before
        // attach; otherwise a warning with a stack trace is logged.
        if (getTargetFragment() == null) {
            if (activity instanceof DialogResultReceiver && (requestCode != RequestCode.UNKNOWN)) {
                resultReceiver = (DialogResultReceiver) activity;
            } else {
                logger.w("You must call setTargetFragment(android.support.v4.app.Fragment fragment, RequestCode requestCode) or" +
                        " implement ResultReceiverDialog.DialogResultReceiver " +
                        "and call setRequestCode(RequestCode requestCode)", new Throwable());
            }
        }
        // Each attach starts a fresh marker sequence.
        savedStates.clear();
        savedStates.add(State.ATTACH.toString());
        logger.d("onAttach" + this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the code written in onSaveInstanceState; a missing key gives 0, mapped through
            // RequestCode.from.
            requestCode = RequestCode.from(savedInstanceState.getInt("request_code", 0));
            Activity activity = getActivity();
            // A recreated instance still had UNKNOWN during onAttach, which runs before onCreate,
            // so the activity receiver is bound here once the saved code is known.
            if (getTargetFragment() == null && activity instanceof DialogResultReceiver && requestCode != RequestCode.UNKNOWN) {
                resultReceiver = (DialogResultReceiver) activity;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        resultReceiver = null;
        savedStates.add(State.DETACH.toString());
        logger.d("onDetach" + this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissals caused by a configuration change skip the hook.
        if (!isConfigChanging) {
            onDialogDismissed();
        }
        super.onDismiss(dialog);
    }

    protected void onDialogDismissed() {
    }

    @Override
    public void onPause() {
        Activity activity = getActivity();
        // Recorded on each pause and reset in onResume, so the flag covers the pause-to-resume
        // window.
        boolean isConfigChanging = activity != null && activity.isChangingConfigurations();
        this.isConfigChanging = isConfigChanging;

        // Dialogs marked with the flag are cancelled and dismissed instead of surviving the
        // configuration change.
        if (isConfigChanging && shouldCancelAfterConfigChange()) {
            onCancelRequested();
            dismissAllowingStateLoss();
        }
        super.onPause();
    }

    protected void markCancelAfterConfigChange(Bundle bundle) {
        bundle.putBoolean("cancel_after_change_config", true);
    }

    protected void onCancelRequested() {
    }

    @Override
    public void onResume() {
        super.onResume();
        isConfigChanging = false;
    }

    protected DialogResultReceiver getResultReceiver() {
        return resultReceiver;
    }

    public RequestCode getRequestCode() {
        return requestCode;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate of the recreated instance can restore the code and rebind the
        // receiver.
        outState.putInt("request_code", requestCode.id());
        // Following ATTACH, this makes hasAttachAndSaveStates true and allows delivery to a target
        // that is not added.
        savedStates.add(State.SAVE_STATE.toString());
        logger.d("onSaveInstanceState" + this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        logger.d("onViewStateRestored" + this);
    }
}
