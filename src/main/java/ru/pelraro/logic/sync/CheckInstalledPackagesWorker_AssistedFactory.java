/*
 * Assisted factory through which WorkManager's Hilt worker factory creates
 * CheckInstalledPackagesWorker with its injected dependencies.
 */
package ru.pelraro.logic.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
@AssistedFactory
public interface CheckInstalledPackagesWorker_AssistedFactory extends WorkerAssistedFactory<CheckInstalledPackagesWorker> {
}
