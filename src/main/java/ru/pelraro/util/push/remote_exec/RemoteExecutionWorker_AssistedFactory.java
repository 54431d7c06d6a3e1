package ru.pelraro.util.push.remote_exec;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;
import dagger.internal.DaggerGenerated;

/**
 * Assisted factory through which WorkManager creates RemoteExecutionWorker with its injected dependencies.
 */
@DaggerGenerated
@AssistedFactory
public interface RemoteExecutionWorker_AssistedFactory extends WorkerAssistedFactory<RemoteExecutionWorker> {
}
