/*
 * Yes/No confirmation dialog template: subclasses supply the title and message resource ids and
 * handle each button, while the base builds the alert and wires Yes to onPositiveClicked and No to
 * onNegativeClicked.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public abstract class BaseClosingDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getTitleRes());
		builder.setMessage(getMessageRes());
		// Both button labels are fixed Yes and No strings; subclasses can change only the title,
		// the message and what each click does.
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onPositiveClicked();
			}
		});
		builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onNegativeClicked();
			}
		});
		builder.showButtons();
		return builder.create().asDialog();
	}

	/**
	 * These abstract methods are package-private, so only subclasses in ru.pelraro.ui.dialogs can
	 * implement them.
	 */
	abstract int getTitleRes();

	abstract int getMessageRes();

	abstract void onPositiveClicked();

	abstract void onNegativeClicked();

}
