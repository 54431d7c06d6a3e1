package ru.pelraro.calleridentification.database

import ru.pelraro.march.internal.work.WorkScheduler

/**
 * Starts and stops the periodic updates of the callers database. The updates themselves come from
 * the caller identification service, whose library is not part of the app: the schedule is kept
 * in the state handler, and stopping also cancels any update work still queued.
 */
class CallersDbUpdateScheduler(
    private val workScheduler: WorkScheduler,
    private val dbStateHandler: CallersDbStateHandler
) {

    fun schedule(updatePeriod: Int) {
        dbStateHandler.onUpdatesScheduled(updatePeriod)
    }

    fun cancel() {
        workScheduler.cancel(UNIQUE_ID)
        dbStateHandler.onUpdatesCancelled()
    }

    private companion object {
        const val UNIQUE_ID = "CallersDbUpdateWorkerUniqueId"
    }
}
