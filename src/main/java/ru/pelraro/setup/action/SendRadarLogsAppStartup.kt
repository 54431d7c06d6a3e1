package ru.pelraro.setup.action

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.sync.SendRadarLogsWorker
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler

/**
 * Once per start, while the radar logger is on (the configuration flag that
 * SetUpApplicationEventAnalytics reads as isSwipeEnabled), schedules the upload of the stored radar
 * events (SendRadarLogsWorker) for when the network is up. An upload still pending is kept.
 */
class SendRadarLogsAppStartup(
    private val configurationRepository: ConfigurationRepository,
    private val workScheduler: WorkScheduler
) : AppStartup {

    override fun run() {
        if (!configurationRepository.configuration.isSwipeEnabled) {
            return
        }
        val request = WorkRequest.Builder(SendRadarLogsWorker::class.java, UNIQUE_ID)
            .withConstraints(WorkRequest.Constraints.NETWORK)
            .withExistingWorkRule(WorkRequest.ExistingWorkRule.KEEP)
            .request
        workScheduler.schedule(request)
    }

    private companion object {
        const val UNIQUE_ID = "SendRadarLogsWorkerUniqueId"
    }
}
