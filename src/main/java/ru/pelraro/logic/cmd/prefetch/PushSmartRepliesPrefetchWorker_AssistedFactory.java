package ru.pelraro.logic.cmd.prefetch;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;
import dagger.internal.DaggerGenerated;

/**
 * Assisted factory through which WorkManager creates PushSmartRepliesPrefetchWorker with its injected dependencies.
 */
@DaggerGenerated
@AssistedFactory
public interface PushSmartRepliesPrefetchWorker_AssistedFactory extends WorkerAssistedFactory<PushSmartRepliesPrefetchWorker> {
}
