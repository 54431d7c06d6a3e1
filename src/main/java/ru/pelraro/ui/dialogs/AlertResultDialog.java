/*
 * Alert dialog whose title and message come from arguments, preferring string resource ids and
 * falling back to raw strings, with OK and Cancel buttons that report through
 * ResultReceiverDialog's sendOkResult and cancelResult.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class AlertResultDialog extends ResultReceiverDialog {

	private String resolveText(String editArgName, String resIdArgName) {
		int resId = getArguments().getInt(resIdArgName);
		// A missing or zero id selects the text argument; with extra_title_res 0 and extra_title
		// "Hi" the title is "Hi".
		return resId != 0 ? getString(resId) : getArguments().getString(editArgName);
	}

	protected String getMessage() {
		return resolveText("extra_message", "extra_message_res");
	}

	protected String getTitle() {
		return resolveText("extra_title", "extra_title_res");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getTitle());
		builder.setMessage(getMessage());

		int okRes = getArguments().getInt("extra_ok_res");
		// A zero or absent label id falls back to the default OK string; the negative button does
		// the same with the default Cancel string.
		builder.setPositiveButton(okRes == 0 ? R.string.ok : okRes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendOkResult();
			}
		});
		int cancelRes = getArguments().getInt("extra_cancel_res");
		builder.setNegativeButton(cancelRes == 0 ? com.vk.qr.R.string.cancel : cancelRes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelResult();
			}
		});
		builder.showButtons();
		return builder.create().asDialog();
	}

}
