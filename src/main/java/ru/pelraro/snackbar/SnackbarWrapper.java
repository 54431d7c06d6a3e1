/*
 * Shows Material snackbars built from SnackbarParams inside one parent view, chosen directly or
 * found by id in a fragment's activity window. addSnackbar hands each params object to
 * showSnackbar, which creates, configures and shows a snackbar at once. SnackbarCallbackWrapper
 * forwards the snackbar's shown and dismissed events to the params callback.
 */
package ru.pelraro.snackbar;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import org.jetbrains.annotations.NotNull;

public class SnackbarWrapper implements SnackbarUpdater {
	private final View parentView;

	public SnackbarWrapper(View parentView) {
		this.parentView = parentView;
	}

	public static SnackbarWrapper forView(View view) {
		return new SnackbarWrapper(view);
	}

	public static SnackbarWrapper forFragment(Fragment fragment) {
		return forFragmentId(fragment, android.R.id.content);
	}

	/**
	 * The root is looked up in the activity window's decor view, so the fragment must be attached
	 * to an activity when this is called.
	 */
	public static SnackbarWrapper forFragmentId(Fragment fragment, @IdRes int rootId) {
		Window windowForRoot = fragment.getActivity().getWindow();
		View dialogRoot = windowForRoot.getDecorView();
		return new SnackbarWrapper(dialogRoot.findViewById(rootId));
	}

	@Override
	public void replaceSnackbar(@NonNull final SnackbarParams oldParams, @NonNull final SnackbarParams newParams) {
		// not supported
	}

	@Override
	public boolean addSnackbar(@NotNull final SnackbarParams params) {
		showSnackbar(params);
		// Returns true on every call because the snackbar is shown immediately rather than queued.
		return true;
	}

	public void showSnackbar(final SnackbarParams params) {
		final Snackbar snackbar = Snackbar.make(parentView, params.getMessage(), params.getDuration());
		// A null or empty action text leaves the snackbar with no action button.
		if (!TextUtils.isEmpty(params.getActionText())) {
			snackbar.setAction(params.getActionText(), params.getActionListener());
		}
		// The layout listener is set on the snackbar's whole view, so taps outside the action
		// button reach it too.
		snackbar.getView().setOnClickListener(params.getLayoutClickListener());
		snackbar.addCallback(new SnackbarCallbackWrapper(params.getCallback()));
		snackbar.show();
	}

	@Override
	public void removeSnackbar(@NonNull final SnackbarParams snackbarParams) {
		// not supported
	}

	private static class SnackbarCallbackWrapper extends BaseTransientBottomBar.BaseCallback<Snackbar> {
		private final SnackbarCallback callback;

		private SnackbarCallbackWrapper(SnackbarCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onDismissed(Snackbar transientBottomBar, int event) {
			super.onDismissed(transientBottomBar, event);
			callback.onDismissed();
			// onDismissed runs for every dismiss event, and a swipe also triggers onSwipeDismissed
			// afterwards.
			if (event == DISMISS_EVENT_SWIPE) {
				callback.onSwipeDismissed();
			}
		}

		@Override
		public void onShown(Snackbar transientBottomBar) {
			super.onShown(transientBottomBar);
			callback.onShown();
		}
	}
}
