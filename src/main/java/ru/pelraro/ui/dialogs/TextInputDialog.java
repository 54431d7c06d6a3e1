/*
 * Builds a confirm-or-cancel dialog around a single text field, with its title taken from an
 * integer string resource in the fragment arguments. onCreateDialog inflates the content through
 * createContentView, which stores the field so subclasses can read it through getInput. The OK
 * button leads to onInputConfirmed, while the cancel button, back press and outside taps all lead
 * to onInputCancelled; both hooks are empty here for subclasses to fill. When the field gains
 * focus, the dialog window is asked to keep the soft keyboard visible.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class TextInputDialog extends AbstractAccessDialogFragment implements View.OnFocusChangeListener {

	/**
	 * Packs both resource ids, but this class reads only "title", in getTitleText.
	 */
	public static Bundle createArguments(int title, int message) {
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		return args;
	}

	private EditText input;

	protected View createContentView(LayoutInflater inflater) {
		// The layout is inflated with no parent because the view is handed to the builder later.
		// The layout must contain a field with the looked-up id, or the cast or
		// setOnFocusChangeListener fails.
		View content = inflater.inflate(R.layout.dlg_folder_pass, null, false);
		EditText text = (EditText) content.findViewById(com.vk.qr.R.id.text);
		text.setOnFocusChangeListener(this);
		setInput(text);
		return content;
	}

	public CharSequence getTitleText() {
		// getInt yields 0 for a missing key, and getString(0) throws, so the arguments must come
		// from createArguments or carry a real title id.
		int title = getArguments().getInt("title");
		return getString(title);
	}

	public EditText getInput() {
		return input;
	}

	protected void onInputCancelled() {

	}

	protected void onInputConfirmed() {
	}

	public void setInput(EditText input) {
		this.input = input;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		onInputCancelled();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity context = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Inflating with the builder's context gives the content whatever theme that context
		// carries, rather than the bare activity's.
		View dialogContent = createContentView(LayoutInflater.from(builder.getContext()));
		builder.setTitle(getTitleText());
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onInputConfirmed();

			}
		}).setNegativeButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onInputCancelled();

			}
		}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Back press and outside taps go through the fragment's own onCancel, so they end
				// in onInputCancelled just like the cancel button.
				TextInputDialog.this.onCancel(dialog);
			}
		}).setView(dialogContent);
		// The fragment must return a platform Dialog, so it is taken from the built object with
		// getDialog.
		return builder.create().getDialog();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus matters here. The dialog and its window are each null-checked,
		// because either can be missing before the dialog is shown.
		if (hasFocus) {
			Dialog dialog = getDialog();
			if (dialog != null) {
				Window window = dialog.getWindow();
				if (window != null) {
					window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		}
	}
}
