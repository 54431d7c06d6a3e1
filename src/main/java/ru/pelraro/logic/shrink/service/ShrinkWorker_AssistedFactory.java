package ru.pelraro.logic.shrink.service;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;
import dagger.internal.DaggerGenerated;

/**
 * Assisted factory through which WorkManager creates ShrinkWorker with its injected dependencies.
 */
@DaggerGenerated
@AssistedFactory
public interface ShrinkWorker_AssistedFactory extends WorkerAssistedFactory<ShrinkWorker> {
}
