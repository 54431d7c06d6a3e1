/*
 * Shows an indeterminate circular progress dialog in the CircleProgressDialog style that the user
 * can dismiss with the back button or by tapping outside it.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CircleProgressDialogFragment")
public class CircleProgressDialogFragment extends DialogFragment {

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		final ProgressDialog dialog = new ProgressDialog(getActivity(), 0, R.style.CircleProgressDialog);
		dialog.setCancelable(true);
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog.asDialog();
	}
}
