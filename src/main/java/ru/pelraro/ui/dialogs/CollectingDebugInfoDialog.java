/*
 * Progress dialog shown while debug info is collected for sending mail: a caller attaches a
 * Cancelable, cancelling the dialog cancels that work, and touches outside the dialog do not
 * cancel it.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.uikit.dialog.ProgressDialog;

public class CollectingDebugInfoDialog extends SimpleProgressDialog {

	/**
	 * Stays null until attachCancelable is called, so cancelling before that stops nothing.
	 */
	private Cancelable cancelable;

	public static CollectingDebugInfoDialog newInstance(Context context) {
		CollectingDebugInfoDialog collectingDebugInfoDialog = new CollectingDebugInfoDialog();
		collectingDebugInfoDialog.setArguments(createMessageArguments(context.getString(R.string.send_mail_collecting_debug_info)));
		return collectingDebugInfoDialog;
	}

	public void attachCancelable(Cancelable cancelable) {
		this.cancelable = cancelable;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelable != null) {
			cancelable.cancel();
		}
	}

	@Override
	protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
		ProgressDialog progressDialog = super.createProgressDialog(savedInstanceState);
		// Outside touches are ignored so that the collection is only cancelled through an explicit
		// cancel such as the back button.
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}
}
