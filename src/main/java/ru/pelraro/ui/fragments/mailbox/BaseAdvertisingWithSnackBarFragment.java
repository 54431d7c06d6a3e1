/*
 * Adds snackbars and sent-message progress to the advertising list fragment. onCreateView builds
 * the snackbar updater on a coordinator layout: first one inside the fragment's view, then the
 * activity's snack bar container, then the superclass's layout. The sending-progress updater wraps
 * the snackbar updater. Between onStart and onStop the sending updater is subscribed with this
 * fragment, and updateProgress forwards each status to it. onStop unsubscribes, destroys the
 * updater and unregisters from the progress receiver. The add, remove and replace calls go
 * straight to the updater, so they need onCreateView to have run.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.logic.content.SendingMessageSnackBarUpdater;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.fragments.SnackBarAnchorIdProvider;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.utils.Locator;

public abstract class BaseAdvertisingWithSnackBarFragment extends BaseAdvertisingFragment
		implements ProgressListener<SendMessageProgressDetachableStatus>, SnackbarUpdater, SnackBarAnchorIdProvider {
	protected SnackbarUpdaterImpl snackBarUpdater;
	private SendingMessageSnackBarUpdater sendingSnackBarUpdater;

	/**
	 * -1 means no custom layout, and the updater is built with its default one; subclasses
	 * override this to supply a layout resource.
	 */
	public int getSnackBarLayoutId() {
		return -1;
	}

	@Override
	public boolean addSnackbar(@NotNull SnackbarParams params) {
		// Always reports true after handing the params to the updater.
		snackBarUpdater.show(params);
		return true;
	}

	@Override
	public void removeSnackbar(@NonNull SnackbarParams params) {
		snackBarUpdater.removeSnackbar(params);
	}

	@Override
	public void replaceSnackbar(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams) {
		snackBarUpdater.replaceSnackbar(oldParams, newParams);
	}

	protected ViewGroup findCoordinatorLayout(View view) {
		return view.findViewById(R.id.coordinator_layout);
	}

	@Override
	protected View getCoordinatorLayout() {
		FragmentActivity activity = getActivity();
		// The activity's snack bar container takes priority, and the superclass layout is used
		// only when the activity has none.
		View coordinator = activity.findViewById(R.id.snack_bar_container);
		return coordinator != null ? coordinator : super.getCoordinatorLayout();
	}

	@Override
	public void updateProgress(SendMessageProgressDetachableStatus status) {
		sendingSnackBarUpdater.showProgress(status);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// A coordinator inside the fragment's own view wins; otherwise the activity-level lookup
		// supplies the parent for snackbars.
		ViewGroup finalCoordinatorLayout = findCoordinatorLayout(view);
		if (finalCoordinatorLayout == null) {
			finalCoordinatorLayout = (ViewGroup) getCoordinatorLayout();
		}

		int snackBarLayout = getSnackBarLayoutId();
		if (snackBarLayout != -1) {
			snackBarUpdater = new MailSnackbarUpdaterImpl(finalCoordinatorLayout, inflater, getContext(), snackBarLayout);
		} else {
			snackBarUpdater = new MailSnackbarUpdaterImpl(finalCoordinatorLayout, inflater, getContext());
		}
		sendingSnackBarUpdater = new SendingMessageSnackBarUpdater(getContext(), snackBarUpdater);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The superclass starts first; the subscription and the updater's show hook then pair with
		// the unsubscribe and destroy calls in onStop.
		sendingSnackBarUpdater.subscribe(this);
		snackBarUpdater.onShowHook();
	}

	@Override
	public void onStop() {
		super.onStop();
		sendingSnackBarUpdater.unsubscribe();
		snackBarUpdater.destroy();
		Locator.from(getContext()).locate(SendMessageProgressReceiver.class).unregister(this);
	}

}
