package ru.pelraro.util.push;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;
import dagger.internal.DaggerGenerated;

/**
 * Assisted factory through which WorkManager creates SyncPortalAppNotificationsWorker with its injected dependencies.
 */
@DaggerGenerated
@AssistedFactory
public interface SyncPortalAppNotificationsWorker_AssistedFactory extends WorkerAssistedFactory<SyncPortalAppNotificationsWorker> {
}
