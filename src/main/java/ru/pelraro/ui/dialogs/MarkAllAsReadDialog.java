/*
 * Confirms and then marks every message in one folder as read. newInstance stores the folder id,
 * title and message resources, plate id, lowercased plate location and unread count in the
 * arguments. A positive click builds a mark-all command that clears the unread flag, using the
 * folder's server last-modified value, and runs it through the request arbiter. The observer
 * either starts a forced sync or shows an error. A negative click resets the plate's executed
 * state, and both buttons log analytics with the confirm key and location.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import java.util.Locale;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.cmd.server.MarkAllMessageCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.adapter.PlateStatePreference;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logTag = "MarkAllAsReadDialog", logLevel = Level.D)
public class MarkAllAsReadDialog extends RepeatingDialog {

	private CommonDataManager dataManager;
	private static final Log LOG = Log.getLog(MarkAllAsReadDialog.class);

	/**
	 * Receives the command result on the default scheduler and holds the application context it is
	 * given, not the dialog, so it can act after the dialog is gone.
	 */
	private static class MarkCommandObserver implements ObservableFuture.Observer<CommandStatus<?>> {

		private final Context context;

		private MarkCommandObserver(Context context) {
			this.context = context;
		}

		/**
		 * Casts the shared data manager to DefaultDataManagerImpl, which it must be, and restarts
		 * sync for the current token with the force flag set.
		 */
		private void reloadDataAfterSync() {
			DefaultDataManagerImpl dm = (DefaultDataManagerImpl) CommonDataManager.getInstance(context);
			Bundle args = new Bundle();
			args.putBoolean("sync_force_extra", true);
			dm.startSync(dm.getCurrentToken(), args);
		}

		@Override
		public void onDone(CommandStatus<?> commandStatus) {
            // Only an OK status triggers the reload; every other status, like cancellation and
            // exceptions, shows the error.
            if (commandStatus instanceof CommandStatus.OK<?>) {
				reloadDataAfterSync();
			}else{
				showError();
			}
		}

		/**
		 * Online, the error says the operation failed; offline, it asks the user to restore the
		 * connection.
		 */
		public void showError() {
			boolean isOnline = NetworkUtils.isNetworkAvailable(context);
			ErrorBuilder errorBuilder = AbstractErrorReporter.getInstance(context).createBuilder();
			if (isOnline) {
				errorBuilder.withMessage(context.getString(com.my.mail.R.string.operation_unsuccess)).show();
			} else {
				errorBuilder.withMessage(context.getString(com.my.mail.R.string.mapp_restore_inet)).show();
			}
		}

		@Override
		public void onCancelled() {
			showError();
		}

		@Override
		public void onError(Exception e) {
			showError();
		}
	}

	/**
	 * Example: plate id "Promo" gives "promo_confirm". This uses Locale.ENGLISH, like the
	 * location below.
	 */
	private String getConfirmKey() {
		return getPlateId().toLowerCase(Locale.ENGLISH) + "_confirm";
	}

	private String getPlateId() {
		return getArguments().getString("plate_id");
	}

	private int getUnreadCount() {
		return getArguments().getInt("unread_count");
	}

	private void markAllAsRead() {
        // The folder looked up by id must exist, since its server last-modified time is passed
        // into the command parameters.
        MailboxContext context = dataManager.getCurrentContext();
		FoldersManager manager = dataManager.getFoldersManager();
        Application appContext = dataManager.getApplicationContext();
		MailBoxFolder folder = manager.findFolder(new AccessCallBackHolder(null, null), getFolderId());
        MarkAllMessageCommand markAllCmd = new MarkAllMessageCommand(
                appContext, MarkAllMessageCommand.Params.markSyncOperation(
                    context, dataManager, getFolderId(), folder.getServerLastModified(), MarkSyncOperation.UNSET_UNREAD));

        markAllCmd.execute(Locator.locate(appContext, RequestArbiter.class))
				.observe(Schedulers.getDefaultScheduler(), new MarkCommandObserver(appContext));
		MailAppDependencies.analytics(getContext()).messageListPanelSecondAction(getConfirmKey(), getLocation(), isLeelooEnabled());
	}

	public static MarkAllAsReadDialog newInstance(long folderId, Plate plate, int unreadCount) {
		final MarkAllAsReadDialog dialog = new MarkAllAsReadDialog();
		dialog.setCancelable(false);
		// The builder keeps the folder id and the title and message resource ids, and getFolderId
		// and getMessage read them back by key.
		Bundle args = RepeatingDialog.newBundleBuilder()
				.setFolderId(folderId).setTitle(com.my.mail.R.string.notification_action_mark_all_read)
				.setMessage(com.my.mail.R.string.mark_all_as_read_confirm)
				.build();
		args.putString("plate_id", plate.getId());
		// Lowercasing with Locale.ENGLISH makes the result the same on every device locale, e.g.
		// "MAIN" becomes "main".
		args.putString("plate_location", plate.getLocation().toString().toLowerCase(Locale.ENGLISH));
		args.putInt("unread_count", unreadCount);
		dialog.setArguments(args);
		return dialog;
	}

	private long getFolderId() {
		return getArguments().getLong("folder_id");
	}

	@Keep
	private String getLocation() {
		return getArguments().getString("plate_location");
	}

	@Keep
	private boolean isLeelooEnabled() {
		return true;
	}

	@Override
	protected String getMessage() {
		// The stored message resource is formatted with the unread count, so a count of 5 is
		// substituted into its placeholder.
		return getString(getArguments().getInt("message"), getUnreadCount());
	}

	@Override
	public boolean shouldSaveSetting() {
		return false;
	}

	@Override
	protected void onNegativeClick() {
		// The executed state stored for this plate id is cleared before the base class handles the
		// click.
		new PlateStatePreference(getContext(), getPlateId()).resetExecuted();
		super.onNegativeClick();
		MailAppDependencies.analytics(getContext()).messageListPanelFirstAction(getConfirmKey(), getLocation(), isLeelooEnabled());
	}

	@Override
	protected void onPositiveClick() {
		// The base class handles the click first; the mark-all command then starts, followed by
		// its analytics event.
		super.onPositiveClick();
		markAllAsRead();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// markAllAsRead relies on this reference, so the dialog has to be attached before the
		// positive click.
		dataManager = CommonDataManager.getInstance(activity);
	}
}
