/*
 * Translates the module's own WorkRequest description into WorkManager requests and maps
 * WorkManager's status back into the module's WorkInfo. schedule picks the one-time or periodic
 * path. Both paths build Constraints from the request's list, attach input data and optional
 * backoff, and enqueue under uniqueId. That same name is what getWorkInfos and cancel later take.
 * The only state held is the injected WorkManager.
 */
package ru.pelraro.march.internal.work

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

class WorkSchedulerImpl(private val workManager: WorkManager) : WorkScheduler {

    /**
     * Each listed constraint switches on one builder requirement, and NETWORK means any connected
     * network. An empty list yields constraints with no requirements, and a duplicate entry just
     * sets the same flag again.
     */
    private fun buildConstraints(workConstraints: List<WorkRequest.Constraints>): Constraints =
        Constraints
            .Builder()
            .apply {
                workConstraints.forEach {
                    when (it) {
                        WorkRequest.Constraints.NETWORK -> setRequiredNetworkType(
                            NetworkType.CONNECTED
                        )
                        WorkRequest.Constraints.NOT_LOW_BATTERY -> setRequiresBatteryNotLow(
                            true
                        )
                        WorkRequest.Constraints.CHARGING -> setRequiresCharging(true)
                        WorkRequest.Constraints.IDLE -> setRequiresDeviceIdle(true)
                        WorkRequest.Constraints.NOT_LOW_STORAGE -> setRequiresStorageNotLow(
                            true
                        )
                    }
                }
            }
            .build()

    /**
     * Maps each of the six WorkManager states to the state of the same name. Because the when is
     * used as an expression, it must cover every enum value to compile.
     */
    private fun mapState(state: androidx.work.WorkInfo.State): WorkInfo.State =
        when (state) {
            androidx.work.WorkInfo.State.ENQUEUED -> WorkInfo.State.ENQUEUED
            androidx.work.WorkInfo.State.RUNNING -> WorkInfo.State.RUNNING
            androidx.work.WorkInfo.State.SUCCEEDED -> WorkInfo.State.SUCCEEDED
            androidx.work.WorkInfo.State.FAILED -> WorkInfo.State.FAILED
            androidx.work.WorkInfo.State.BLOCKED -> WorkInfo.State.BLOCKED
            androidx.work.WorkInfo.State.CANCELLED -> WorkInfo.State.CANCELLED
        }

    /**
     * Copies only the id, the mapped state, the tags and the attempt count. Other WorkManager
     * fields, such as output data and progress, are not carried over.
     */
    private fun mapWorkInfo(info: androidx.work.WorkInfo): WorkInfo =
        WorkInfo(
            id = info.id,
            state = mapState(info.state),
            tags = info.tags,
            runAttemptCount = info.runAttemptCount
        )

    private fun enqueueOneTime(workRequest: WorkRequest) {
        OneTimeWorkRequest
            .Builder(workRequest.workerClass)
            .setConstraints(buildConstraints(workRequest.constraints))
            .setInputData(workRequest.inputData)
            .apply {
                // A zero or negative delay skips setInitialDelay, so the work may run as soon as
                // its constraints allow.
                if (workRequest.delay > 0) {
                    setInitialDelay(workRequest.delay, workRequest.delayUnit)
                }
            }
            .apply {
                // Backoff criteria are applied only when stopped is set; otherwise WorkManager's
                // default backoff is used.
                if (workRequest.stopped) {
                    setBackoffCriteria(
                        workRequest.backoffPolicy,
                        workRequest.backoffDelay,
                        workRequest.backoffDelayUnit
                    )
                }
            }
            .build()
            .also {
                // Because the work is enqueued under uniqueId, the mapped rule decides what
                // happens when work with that name is already pending. For example, KEEP ignores
                // this request, while REPLACE cancels the existing work and enqueues this one.
                workManager.enqueueUniqueWork(
                    workRequest.uniqueId,
                    when (workRequest.existingWorkRule) {
                        WorkRequest.ExistingWorkRule.KEEP -> ExistingWorkPolicy.KEEP
                        WorkRequest.ExistingWorkRule.REPLACE -> ExistingWorkPolicy.REPLACE
                        WorkRequest.ExistingWorkRule.APPEND -> ExistingWorkPolicy.APPEND
                        WorkRequest.ExistingWorkRule.APPEND_OR_REPLACE -> ExistingWorkPolicy.APPEND_OR_REPLACE
                    },
                    it
                )
            }
    }

    /**
     * Built only when flexEnabled is set; the flex interval fields are passed as the builder's
     * repeat interval and the retry fields as its flex period.
     */
    private fun enqueuePeriodic(workRequest: WorkRequest) {
        // Unlike the one-time path, the initial delay is set unconditionally here, even when it is
        // zero.
        PeriodicWorkRequest
            .Builder(
                workRequest.workerClass,
                workRequest.flexInterval,
                workRequest.flexIntervalUnit,
                workRequest.retryDelay,
                workRequest.retryDelayUnit
            )
            .setInitialDelay(workRequest.delay, workRequest.delayUnit)
            .setConstraints(buildConstraints(workRequest.constraints))
            .setInputData(workRequest.inputData)
            .apply {
                if (workRequest.stopped) {
                    setBackoffCriteria(
                        workRequest.backoffPolicy,
                        workRequest.backoffDelay,
                        workRequest.backoffDelayUnit
                    )
                }
            }
            .build()
            .also {
                workManager.enqueueUniquePeriodicWork(
                    workRequest.uniqueId,
                    when (workRequest.existingWorkRule) {
                        // Periodic unique work has no append policy in WorkManager, so every rule
                        // other than KEEP falls back to REPLACE.
                        WorkRequest.ExistingWorkRule.KEEP -> ExistingPeriodicWorkPolicy.KEEP
                        WorkRequest.ExistingWorkRule.REPLACE,
                        WorkRequest.ExistingWorkRule.APPEND,
                        WorkRequest.ExistingWorkRule.APPEND_OR_REPLACE -> ExistingPeriodicWorkPolicy.REPLACE
                    },
                    it
                )
            }
    }

    override fun getWorkInfos(uniqueName: String): List<WorkInfo> {
        // get blocks the calling thread until WorkManager's query completes, so calling this on
        // the main thread stalls it. A failed query surfaces as the exception thrown by get.
        return workManager
            .getWorkInfosForUniqueWork(uniqueName)
            .get()
            .map { mapWorkInfo(it) }
    }

    /**
     * The argument is used as the unique name given at schedule time, not as a request UUID. An
     * unknown name cancels nothing.
     */
    override fun cancel(workId: String) {
        workManager.cancelUniqueWork(workId)
    }

    /**
     * flexEnabled alone decides between periodic and one-time scheduling.
     */
    override fun schedule(workRequest: WorkRequest) {
        if (workRequest.flexEnabled) {
            enqueuePeriodic(workRequest)
        } else {
            enqueueOneTime(workRequest)
        }
    }
}
