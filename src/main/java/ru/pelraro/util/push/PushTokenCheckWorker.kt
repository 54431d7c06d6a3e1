/*
 * A Hilt worker, built by assisted injection, that hands its dependencies to
 * DataManagerCommandWorker and supplies the data manager's mailCommandStatus as its starting
 * command; it keeps no state of its own.
 */
package ru.pelraro.util.push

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
 * Checks in the background that each push service's token is still the stored one
 * (PushTokenCheckCommand).
 */
@HiltWorker
class PushTokenCheckWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    dataManager: Provider<DataManager>,
    analytics: Provider<MailAppAnalytics>,
    provider: SafetyDependenciesProvider
) : DataManagerCommandWorker(context, workerParameters, dataManager, analytics, provider) {

    /**
     * Given the resolved data manager, this returns its mailCommandStatus value and nothing else.
     */
    override fun startCommand(dataManager: DataManager) = dataManager.mailCommandStatus
}
