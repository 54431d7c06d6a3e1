package ru.pelraro.logic.navigation.restoreauth;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;
import dagger.internal.DaggerGenerated;

/**
 * Assisted factory through which WorkManager creates ReturnWorker with its injected dependencies.
 */
@DaggerGenerated
@AssistedFactory
public interface ReturnWorker_AssistedFactory extends WorkerAssistedFactory<ReturnWorker> {
}
