/*
 * Hilt builds this worker through StorageAnalyticWorker_AssistedFactory, supplying the context and
 * work parameters at run time and the providers by injection. It hands all of them straight to
 * DataManagerCommandWorker.
 */
package ru.pelraro.util.analytics.storage

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.background.DataManagerCommandWorker
import ru.pelraro.utils.SafetyDependenciesProvider

/**
 * Reports the app's storage use in the background: the data manager's storage analytics command
 * (StorageAnalyticsCommandV3).
 */
@HiltWorker
class StorageAnalyticWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    dataManager: Provider<DataManager>,
    analytics: Provider<MailAppAnalytics>,
    provider: SafetyDependenciesProvider
) : DataManagerCommandWorker(context, workerParameters, dataManager, analytics, provider) {

    /**
     * The command is taken from the refreshStatus property of the data manager passed in; it is
     * not built here.
     */
    override fun startCommand(dataManager: DataManager) = dataManager.refreshStatus
}
