package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;
import dagger.internal.DaggerGenerated;

/**
 * Assisted factory through which WorkManager creates PushTokenCheckWorker with its injected dependencies.
 */
@DaggerGenerated
@AssistedFactory
public interface PushTokenCheckWorker_AssistedFactory extends WorkerAssistedFactory<PushTokenCheckWorker> {
}
