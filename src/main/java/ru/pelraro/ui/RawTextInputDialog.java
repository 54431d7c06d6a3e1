/*
 * A dialog fragment with one text field and OK and Cancel buttons. Subclasses react through
 * onPositiveClick and onNegativeClick, which do nothing here, and can read the field through
 * getInput. Cancelling by back or outside touch counts as a negative answer. The title is a string
 * resource id taken from the "title" argument. Focusing the field asks the window to keep the soft
 * keyboard visible.
 */
package ru.pelraro.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.uikit.dialog.AlertDialog;

public class RawTextInputDialog extends DialogFragment implements View.OnFocusChangeListener {

    private EditText input;

    @Override
    public void onCancel(DialogInterface dialog) {
        onNegativeClick();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = createInputView(LayoutInflater.from(builder.getContext()));
        builder.setTitle(getDialogTitle());
        builder.setPositiveButton(com.my.mail.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPositiveClick();
                }
            })
            .setNegativeButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onNegativeClick();
                }
            })
            .setCancelable(true)
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    RawTextInputDialog.this.onCancel(dialog);
                }
            })
    	    .setView(view);

        // create() returns the kit's dialog object; its getDialog() gives the Dialog this fragment
        // shows.
        return builder.create().getDialog();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            final Dialog dialog = getDialog();
            if (dialog != null) {
                final Window w = dialog.getWindow();
                if (w != null) {
                    w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        }
    }

    protected View createInputView(LayoutInflater inflater) {
        // Inflated without a parent. The field with id text gets the focus listener and is stored,
        // so getInput returns it to subclasses.
        final View view = inflater.inflate(com.my.mail.R.layout.dlg_folder_pass, null, false);
        EditText inputEdit = (EditText) view.findViewById(com.vk.qr.R.id.text);
        inputEdit.setOnFocusChangeListener(this);
        setInput(inputEdit);
        return view;
    }

    protected void onNegativeClick() {
    }

    protected void onPositiveClick() {
    }

    public CharSequence getDialogTitle() {
        // Expects the fragment's arguments to hold a string resource id under "title".
        return getString(getArguments().getInt("title"));
    }

    public EditText getInput() {
        return input;
    }

    public void setInput(EditText input) {
        this.input = input;
    }
}
