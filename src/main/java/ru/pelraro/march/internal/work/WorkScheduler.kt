package ru.pelraro.march.internal.work

/**
 * Schedules background work from a WorkRequest, keyed by its unique id.
 */
interface WorkScheduler {

    fun schedule(workRequest: WorkRequest)

    fun cancel(workId: String)

    fun getWorkInfos(uniqueName: String): List<WorkInfo>
}
