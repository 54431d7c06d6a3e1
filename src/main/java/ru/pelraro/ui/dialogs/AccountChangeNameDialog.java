/*
 * Text input dialog for changing an account's display name. Arguments carry the login, the
 * previous name and a serializable validator; the content view prefills the field with the
 * previous name and caps input at 30 characters. On confirm the trimmed text is validated: an
 * error is shown as a snackbar through the target fragment, which must implement SnackbarUpdater,
 * while a valid name is returned to the target fragment's onActivityResult with RESULT_OK. Without
 * a target fragment, confirming does nothing.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.vk.qr.R;

import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.ContextResourceProvider;

public class AccountChangeNameDialog extends TextInputDialog {
	private static final int MAX_NAME_LENGTH = 30;
	private EditText nameInput;

	protected static Bundle createNameArguments(@StringRes int titleRes, String login, String name, UserDataValidator nameValidator) {
		Bundle args = TextInputDialog.createArguments(titleRes, 0);
		args.putSerializable("arg_login", login);
		args.putString("arg_prev_name", name);
		args.putSerializable("arg_validator", nameValidator);
		return args;
	}

	public static AccountChangeNameDialog newInstance(@StringRes int titleRes, String login, String name, UserDataValidator userNameValidator) {
		// name must be non-null because createContentView calls length() on it to place the
		// cursor.
		if (name == null) {
			throw new IllegalArgumentException("name == null");
		}
		AccountChangeNameDialog fragment = new AccountChangeNameDialog();
		fragment.setArguments(createNameArguments(titleRes, login, name, userNameValidator));
		return fragment;
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		View content = super.createContentView(inflater);
		String prevName = getArguments().getString("arg_prev_name");
		nameInput = content.findViewById(R.id.text);
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		nameInput.setText(prevName);
		// Places the cursor after the last character of the prefilled name.
		nameInput.setSelection(prevName.length());
		nameInput.setOnFocusChangeListener(this);
		// The filter is set after setText, so only later edits are capped at 30 characters and the
		// prefilled name stays as it is.
		nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
		return content;
	}

	@Override
	protected void onInputConfirmed() {
		Fragment fragment = getTargetFragment();
		if (fragment != null) {
			// Trimmed before validation, so "  Anna " is checked and returned as "Anna".
			String newName = nameInput.getText().toString().trim();
			UserDataValidator validator = (UserDataValidator) getArguments().getSerializable("arg_validator");
			UserDataValidator.Result validationResult = validator.getValidationResult(newName);
			// On a validation error the dialog sends no result, and the target fragment is cast to
			// SnackbarUpdater to show the message.
			if (validationResult.isError()) {
				AbstractErrorReporter.from(getContext()).createBuilder()
						.withSnackbarUpdater((SnackbarUpdater) fragment)
						.withMessage(validationResult.getErrorMessage(ContextResourceProvider.fromContext(getActivity())))
						.show();
			} else {
				Intent result = new Intent();
				// Copies every argument, including arg_login, so the receiver can tell which
				// account the new name belongs to.
				result.putExtras(getArguments());
				result.putExtra("arg_name", newName);
				fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the focus listener set in createContentView so the old view no longer refers
		// back to this dialog.
		nameInput.setOnFocusChangeListener(null);
	}
}
