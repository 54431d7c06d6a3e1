/*
 * A WorkManager worker, created through Hilt, that runs the shrink through
 * DataManagerCommandWorker and reports its start and end to ShrinkManager.
 */
package ru.pelraro.logic.shrink.service

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.background.DataManagerCommandWorker
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SafetyDependenciesProvider
import ru.pelraro.utils.TimeProvider

/**
 * Runs the shrink of the local data (ShrinkCommand) that ShrinkManager scheduled, and tells the
 * manager when it starts and how it ended.
 */
@HiltWorker
class ShrinkWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    dataManager: Provider<DataManager>,
    analytics: Provider<MailAppAnalytics>,
    private val shrinkManager: Provider<ShrinkManager>,
    @Suppress("UNUSED_PARAMETER") timeProvider: Provider<TimeProvider>,
    provider: SafetyDependenciesProvider
) : DataManagerCommandWorker(context, workerParameters, dataManager, analytics, provider) {

    /**
     * Runs ShrinkCommand with the RequestArbiter located from the application context.
     */
    override fun startCommand(dataManager: DataManager) =
        ShrinkCommand(applicationContext).execute(Locator.locate(applicationContext, RequestArbiter::class.java))

    /**
     * The manager is fetched once, so both calls reach the same instance. onShrinkStarted runs
     * before the base class does the work and onShrinkFinished after it. Only Result.Success
     * counts as success, so failure and retry are both reported as failed, and both reset the
     * stored schedule and missed starts.
     */
    override suspend fun doWork(): Result {
        val manager = shrinkManager.get()
        manager.onShrinkStarted()
        val result = super.doWork()
        manager.onShrinkFinished(result is Result.Success)
        return result
    }
}
