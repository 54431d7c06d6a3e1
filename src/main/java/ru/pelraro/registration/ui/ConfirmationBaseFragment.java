/*
 * Base fragment for confirmation screens, built around showing and routing errors. onViewCreated
 * binds the error panel and scroll view and sets up the host's action bar. addError, removeErrors
 * and showErrors only work after that, because the panel is null until then. processErrors sends
 * an error list down one of three paths: a toast, a hand-back to the chooser receiver, or the
 * subclass's showResErrors.
 */
package ru.pelraro.registration.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.widget.RegErrorsViewInterface;

public abstract class ConfirmationBaseFragment extends BaseAccountDataFragment {
	private RegErrorsViewInterface mRegErrors;
	private ScrollView mScrollView;

	private void showUnknownError() {
		Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
	}

	protected void addError(String error) {
		mRegErrors.addError(error);
	}

	protected abstract String getAction();
	/**
	 * Subclasses may override this. The default looks up reg_errors in the view and gives null if
	 * the layout lacks it.
	 */
	protected RegErrorsViewInterface getErrorsView(View view) {
        return (RegErrorsViewInterface) view.findViewById(R.id.reg_errors);
    }

	/**
	 * Stops at the first error a registration fragment can process. For example, for [a, b] where
	 * only b qualifies, it returns true. An empty list returns false.
	 */
	protected boolean needMoveToPreviousActivity(List<ErrorValue> errors) {
		for (ErrorValue error : errors) {
			if (AbstractRegistrationFragment.canProcessError(error)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRegErrors = getErrorsView(view);
		mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);

		// Throws ClassCastException if the host activity is not a BaseToolbarActivity.
		BaseToolbarActivity activity = (BaseToolbarActivity) getActivity();
		activity.initActionBar();
	}

	protected void processErrors(List<ErrorValue> errors) {
		// The null check runs first so isEmpty is never called on null.
		if (errors == null || errors.isEmpty()) {
			showUnknownError();
		} else if (needMoveToPreviousActivity(errors)) {
			getRegChooserResultReceiver()
					.onChooseQuestionError(errors, mAccountData, getAction());
		} else {
			showResErrors(errors);
		}
	}

	protected void removeErrors() {
		mRegErrors.clearErrors();
	}

	protected void showErrors() {
		mRegErrors.show();
		// A zero-size rectangle at the panel's origin scrolls its top-left into view. Passing
		// false lets the scroll animate.
		mScrollView.requestChildRectangleOnScreen((View) mRegErrors, new Rect(), false);
	}

	protected abstract void showResErrors(List<ErrorValue> errors);
}
