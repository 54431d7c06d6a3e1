package ru.pelraro.logic.cmd.prefetch

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.background.DataManagerCommandWorker
import ru.pelraro.utils.SafetyDependenciesProvider

/**
 * Prefetches the smart replies of the new letters of the account a push came for
 * (PrefetchSmartReplyCmd through the data manager); the login comes in the input data, and a run
 * without one fails.
 */
@HiltWorker
class PushSmartRepliesPrefetchWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    dataManager: Provider<DataManager>,
    analytics: Provider<MailAppAnalytics>,
    provider: SafetyDependenciesProvider
) : DataManagerCommandWorker(context, workerParameters, dataManager, analytics, provider) {

    @Suppress("UNCHECKED_CAST")
    override fun startCommand(dataManager: DataManager): ObservableFuture<CommandStatus<*>>? =
        CustomWorkerParameters.attachData(Params(), inputData).login
            .takeIf { it.isNotEmpty() }
            ?.let { dataManager.getSyncFutureForLogin(it) as ObservableFuture<CommandStatus<*>> }

    class Params : CustomWorkerParameters() {
        var login: String by string()
    }
}
