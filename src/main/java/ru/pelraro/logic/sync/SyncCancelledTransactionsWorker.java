/*
 * A worker that unwraps the data manager's getAccountSyncStatus with getOrThrow and maps the
 * status to a work result, reporting the run's start and then its success or error to analytics
 * under the class's simple name. Its nested command group wraps one CancelAllTransactionsCmd so
 * that its outcome reads as a CommandStatus.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.hilt.work.HiltWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import javax.inject.Provider;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

import org.json.JSONException;

import ru.pelraro.logic.cmd.CancelAllTransactionsCmd;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.TypedCommandGroup;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.SafetyDependenciesProvider;

/**
 * Sends the cancels of the money transfers the user cancelled (see CancelAllTransactionsCmd) in
 * the background.
 */
@HiltWorker
public class SyncCancelledTransactionsWorker extends Worker {

	private final Provider<DataManager> dataManager;
	private final Provider<MailAppAnalytics> analytics;
	private final SafetyDependenciesProvider provider;

	/**
	 * Context and WorkerParameters come from the assisted factory on each run; the Providers are
	 * resolved only in doWork.
	 */
	@AssistedInject
	public SyncCancelledTransactionsWorker(@Assisted Context context, @Assisted WorkerParameters workerParams,
			Provider<DataManager> dataManager, Provider<MailAppAnalytics> analytics, SafetyDependenciesProvider provider) {
		super(context, workerParams);
		this.dataManager = dataManager;
		this.analytics = analytics;
		this.provider = provider;
	}

	/**
	 * A run that does not end OK is reported and not retried.
	 */
	@NonNull
	@Override
	public Result doWork() {
		String name = getClass().getSimpleName();
		provider.resolve(analytics).workerStarted(name, false);
		Object status;
		try {
			// Exceptions from the call or from getOrThrow end the run as a failure, reported with
			// their message.
			status = provider.resolve(dataManager).getAccountSyncStatus().getOrThrow();
		} catch (Exception e) {
			provider.resolve(analytics).workerError(name, e.getLocalizedMessage(), false);
			return Result.failure();
		}
		// A null status is not OK and is reported as "null".
		if (status instanceof CommandStatus.OK) {
			provider.resolve(analytics).workerSuccess(name, false);
			return Result.success();
		}
		provider.resolve(analytics).workerError(name, String.valueOf(status), false);
		return Result.failure();
	}

	/**
	 * The cancel of all transfers with a CommandStatus result: OK only if every server cancel
	 * tried succeeded.
	 */
	public static class CancelAllTransactionsCommand extends TypedCommandGroup<CommandStatus<?>> {

		public CancelAllTransactionsCommand(Context context) {
			addCommand(new CancelAllTransactionsCmd(context));
		}

		@Override
		protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
			T result = super.onExecuteCommand(command, selector);
			// Only one command is added, so the group's result is that command's status. A null or
			// non-CommandStatus result becomes ERROR, and setResult runs again for each executed
			// command.
			setResult(result instanceof CommandStatus ? (CommandStatus<?>) result : new CommandStatus.ERROR<>());
			return result;
		}
	}
}
