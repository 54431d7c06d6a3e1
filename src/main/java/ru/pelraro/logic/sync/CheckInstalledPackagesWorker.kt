/*
 * Runs as a Hilt-injected WorkManager coroutine worker that checks installed packages. Each
 * dependency is a Provider that is resolved through SafetyDependenciesProvider only when doWork
 * runs. The worker reads the package checker items from the current configuration, runs
 * DataManagerChecker on the resolved data manager, then requests the package check status and
 * suspends until it finishes. The command result is mapped to a WorkManager Result, and analytics
 * receives a start event plus either a success or an error event.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SafetyDependenciesProvider

@LogConfig(logLevel = Level.D, logTag = "CheckInstalledPackagesWorker")
@HiltWorker
class CheckInstalledPackagesWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val configurationRepository: Provider<ConfigurationRepository>,
    private val analytics: Provider<MailAppAnalytics>,
    private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        provider.resolve(analytics).workerStarted(javaClass.simpleName)
        val packageCheckerItems = provider.resolve(
            configurationRepository
        ).configuration.packageCheckerItems
        val dataManager = provider.resolve(this.dataManager).also {
            // The checker runs on the resolved instance before any status request is issued.
            DataManagerChecker(it).check()
        }
        // A Failure maps to Result.failure() rather than Result.retry(), so WorkManager does not
        // rerun this work after an error. The localized message sent to analytics may be null.
        return when (val result = dataManager.getPackageCheckStatus(packageCheckerItems).await().asResult()) {
            is ru.pelraro.mailbox.cmd.Result.Success -> {
                provider.resolve(analytics).workerSuccess(javaClass.simpleName)
                Result.success()
            }
            is ru.pelraro.mailbox.cmd.Result.Failure -> {
                provider.resolve(analytics).workerError(
                    javaClass.simpleName,
                    result.error?.localizedMessage
                )
                Result.failure()
            }
            // Result is an open Java class; there is no third kind.
            else -> Result.failure()
        }
    }

    companion object {
        private val log = Log.getLog(
            CheckInstalledPackagesWorker::class
        )
    }
}
