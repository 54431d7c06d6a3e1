package ru.pelraro.addressbook.backup;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;
import dagger.internal.DaggerGenerated;

/**
 * Assisted factory through which WorkManager creates SystemContactsBackupWorker with its injected dependencies.
 */
@DaggerGenerated
@AssistedFactory
public interface SystemContactsBackupWorker_AssistedFactory extends WorkerAssistedFactory<SystemContactsBackupWorker> {
}
