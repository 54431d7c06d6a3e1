package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;
import dagger.internal.DaggerGenerated;

/**
 * Assisted factory through which WorkManager creates SyncSystemContactsWorker with its injected dependencies.
 */
@DaggerGenerated
@AssistedFactory
public interface SyncSystemContactsWorker_AssistedFactory extends WorkerAssistedFactory<SyncSystemContactsWorker> {
}
