package ru.pelraro.util.background;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;
import dagger.internal.DaggerGenerated;

/**
 * Assisted factory through which WorkManager creates StartServiceWorker with its injected
 * dependencies.
 */
@DaggerGenerated
@AssistedFactory
public interface StartServiceWorker_AssistedFactory extends WorkerAssistedFactory<StartServiceWorker> {
}
