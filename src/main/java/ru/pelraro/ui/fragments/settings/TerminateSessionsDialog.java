/*
 * Confirmation dialog for terminating the sessions of one profile: newInstance stores the profile
 * in the arguments, and a positive click sends it back to the target fragment's onActivityResult
 * with the target request code and RESULT_OK.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.dialogs.RepeatingDialog;

public class TerminateSessionsDialog extends RepeatingDialog {

    public static TerminateSessionsDialog newInstance(String profile) {
        TerminateSessionsDialog dialog = new TerminateSessionsDialog();
        Bundle args = newBundleBuilder()
                .setTitle(R.string.terminate_sessions)
                .setMessage(R.string.terminate_sessions_message)
                .build();
        args.putString("EXTRA_PROFILE", profile);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void onPositiveClick() {
        // Without a target fragment the click reports nothing.
        if (getTargetFragment() != null) {
            Intent data = new Intent();
            data.putExtra("EXTRA_PROFILE", getArguments().getString("EXTRA_PROFILE"));
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
    }

    @Override
    public boolean shouldSaveSetting() {
        return false;
    }
}
