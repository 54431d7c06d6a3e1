package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;
import dagger.internal.DaggerGenerated;

/**
 * Assisted factory through which WorkManager creates SendAllPongRequestWorker with its injected dependencies.
 */
@DaggerGenerated
@AssistedFactory
public interface SendAllPongRequestWorker_AssistedFactory extends WorkerAssistedFactory<SendAllPongRequestWorker> {
}
