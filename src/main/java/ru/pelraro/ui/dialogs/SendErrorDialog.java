/*
 * Plain alert with the app name as title, the "message" argument as text and an OK button with no
 * listener.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class SendErrorDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setTitle(R.string.app_name)
                .setPositiveButton(R.string.ok, null)
                .create().asDialog();
    }
}
