package ru.pelraro.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

/**
 * Told when the stored mail accounts and the system's AccountManager disagree: the user can only
 * restart the app with the accounts cleared. The host activity implements {@link Callback}.
 */
public class ErrorInAccountsDialog extends DialogFragment {

    public interface Callback {
        /**
         * The accounts are to be cleared; relaunchNeeded asks the host to start again from the
         * splash screen afterwards.
         */
        void onRestartRequested(boolean relaunchNeeded);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no way on without the restart, so back and outside taps do not close it.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.error_in_accounts_title)
                .setMessage(R.string.error_in_accounts_message)
                .setPositiveButton(R.string.error_in_accounts_restart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestRestart();
                    }
                })
                .create();
    }

    private void requestRestart() {
        Context context = getActivity();
        if (context instanceof Callback) {
            ((Callback) context).onRestartRequested(true);
        }
        dismissAllowingStateLoss();
    }
}
