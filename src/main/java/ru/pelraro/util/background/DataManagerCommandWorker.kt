package ru.pelraro.util.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.utils.SafetyDependenciesProvider

/**
 * A worker that runs one command of the data manager and reports its start and outcome to the
 * analytics: success only when the command ends with an OK status, a failure otherwise (no retry).
 */
abstract class DataManagerCommandWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val analytics: Provider<MailAppAnalytics>,
    private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {

    /**
     * Starts the worker's command; null when the input data lacks what the command needs.
     */
    protected abstract fun startCommand(dataManager: DataManager): ObservableFuture<CommandStatus<*>>?

    override suspend fun doWork(): Result {
        val name = javaClass.simpleName
        provider.resolve(analytics).workerStarted(name)
        val future = startCommand(provider.resolve(dataManager))
        if (future == null) {
            provider.resolve(analytics).workerError(name, "no input")
            return Result.failure()
        }
        return when (val result = future.await().asResult()) {
            is ru.pelraro.mailbox.cmd.Result.Success -> if (result.value is CommandStatus.OK<*>) {
                provider.resolve(analytics).workerSuccess(name)
                Result.success()
            } else {
                provider.resolve(analytics).workerError(name, result.value?.javaClass?.simpleName)
                Result.failure()
            }
            is ru.pelraro.mailbox.cmd.Result.Failure -> {
                provider.resolve(analytics).workerError(name, result.error?.localizedMessage)
                Result.failure()
            }
            else -> Result.failure()
        }
    }
}
