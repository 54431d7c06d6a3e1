/*
 * A WorkManager worker that turns its input Data into a Bundle and hands it to the data manager's
 * executeBundleCommand, then maps the returned status to a work result. Its dependencies are
 * Providers resolved through SafetyDependenciesProvider only inside doWork, so building the worker
 * fetches none of them. Analytics hears of each run's start and then of its success or error,
 * keyed by the class's simple name.
 */
package ru.pelraro.logic.sync;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.hilt.work.HiltWorker;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.utils.SafetyDependenciesProvider;

/**
 * Sends what was done offline (see OfflineSyncCommand); the work's input travels on as the sync
 * extras.
 */
@HiltWorker
public class OfflineSyncWorker extends Worker {

	private final Provider<DataManager> dataManager;
	private final Provider<MailAppAnalytics> analytics;
	private final SafetyDependenciesProvider provider;

	/**
	 * The assisted factory supplies Context and WorkerParameters for each run; the three other
	 * arguments come from the Dagger graph.
	 */
	@AssistedInject
	public OfflineSyncWorker(@Assisted Context context, @Assisted WorkerParameters workerParams,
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
			// Any exception from building the extras, running the command or getOrThrow lands in
			// the catch, and the run fails with the exception's message reported.
			status = provider.resolve(dataManager).executeBundleCommand(toExtras(getInputData())).getOrThrow();
		} catch (Exception e) {
			provider.resolve(analytics).workerError(name, e.getLocalizedMessage(), false);
			return Result.failure();
		}
		// A null status fails this check and is reported as the text "null".
		if (status instanceof CommandStatus.OK) {
			provider.resolve(analytics).workerSuccess(name, false);
			return Result.success();
		}
		provider.resolve(analytics).workerError(name, String.valueOf(status), false);
		return Result.failure();
	}


	/**
	 * The work's input as sync extras (see OfflineSyncCommand); values of other types than these
	 * are left out.
	 */
	private static Bundle toExtras(Data data) {
		Bundle extras = new Bundle();
		for (Map.Entry<String, Object> entry : data.getKeyValueMap().entrySet()) {
			Object value = entry.getValue();
			// Example: input {"a": true, "b": 1.5f} gives extras holding only a. Floats, doubles,
			// bytes, arrays and null values match no branch.
			if (value instanceof Boolean) {
				extras.putBoolean(entry.getKey(), (Boolean) value);
			} else if (value instanceof Integer) {
				extras.putInt(entry.getKey(), (Integer) value);
			} else if (value instanceof Long) {
				extras.putLong(entry.getKey(), (Long) value);
			} else if (value instanceof String) {
				extras.putString(entry.getKey(), (String) value);
			}
		}
		return extras;
	}
}
