package ru.pelraro.logic.shrink.service

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.TimeProvider

/**
 * Schedules the shrink of the local data (ShrinkWorker runs ShrinkCommand) while the device is idle
 * and charging, at most once per [SHRINK_INTERVAL_MS] after the last one and only while the shrink
 * configuration is on. A start that finds the shrink still pending counts as a missed start and is
 * reported; the end of a shrink is recorded and reported.
 */
class ShrinkManager(
    private val workScheduler: WorkScheduler,
    private val analytics: MailAppAnalytics,
    private val storage: ShrinkManagerStorage,
    private val config: Configuration.ShrinkConfig,
    private val timeProvider: TimeProvider
) {

    fun scheduleShrink() {
        if (!config.isEnabled) {
            return
        }
        val now = timeProvider.getCurrentTimeMillis()
        if (now - storage.lastShrinkTime < SHRINK_INTERVAL_MS) {
            return
        }
        if (storage.scheduledTime > 0) {
            val missed = storage.missedStarts + 1
            storage.missedStarts = missed
            analytics.sendShrinkMissedStarts(missed, WORKER_STATE_PENDING)
        } else {
            storage.scheduledTime = now
        }
        val request = WorkRequest.Builder(ShrinkWorker::class.java, UNIQUE_ID)
            .withConstraints(WorkRequest.Constraints.IDLE, WorkRequest.Constraints.CHARGING)
            .withExistingWorkRule(WorkRequest.ExistingWorkRule.KEEP)
            .request
        workScheduler.schedule(request)
    }

    fun onShrinkStarted() {
        analytics.reportShrinkStart()
    }

    fun onShrinkFinished(success: Boolean) {
        storage.lastShrinkTime = timeProvider.getCurrentTimeMillis()
        storage.scheduledTime = 0
        storage.missedStarts = 0
        if (success) {
            analytics.reportShrinkSuccess()
        } else {
            analytics.reportShrinkFail(RESULT_FAILED)
        }
    }

    private companion object {
        private const val UNIQUE_ID = "ShrinkWorkerUniqueId"
        private const val SHRINK_INTERVAL_MS = 24 * 60 * 60 * 1000L
        private const val WORKER_STATE_PENDING = "pending"
        private const val RESULT_FAILED = "failed"
    }
}
