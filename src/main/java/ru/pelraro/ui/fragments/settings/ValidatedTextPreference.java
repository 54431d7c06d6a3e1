/*
 * Provides a text preference whose dialog OK button closes the dialog only when the entered text
 * is non-blank after trimming; otherwise it shows a toast and leaves the dialog open.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class ValidatedTextPreference extends EditTextPreference {

    public ValidatedTextPreference(Context context) {
        super(context);
    }

    /**
     * Supports the uikit AlertDialog and the platform one, and returns null for any other dialog
     * type.
     */
    private Button getPositiveButton() {
        if (getDialog() instanceof AlertDialog) {
            return ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        } else if (getDialog() instanceof android.app.AlertDialog) {
            return ((android.app.AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        } else {
            return null;
        }
    }

    /**
     * Null and whitespace-only input are invalid, e.g. "  " trims to "" and yields false.
     */
    boolean isValidText(String s) {
        if (s != null) {
            s = s.trim();
        }
        return !TextUtils.isEmpty(s);
    }

    @Override
    protected void showDialog(Bundle savedInstanceState) {
        super.showDialog(savedInstanceState);
        // Must run after super.showDialog, because the button exists only once the dialog is
        // shown. Replacing its listener stops the usual auto-dismiss, so on valid input this code
        // dismisses the dialog and calls onDialogClosed(true) itself.
        getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidText(getEditTextValue())) {
                    getDialog().dismiss();
                    onDialogClosed(true);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.file_log_wrong_path), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
