package ru.pelraro.march.internal.work

import java.util.UUID

/**
 * What the scheduler knows of one piece of work.
 */
data class WorkInfo(
    val id: UUID,
    val state: State,
    val tags: Set<String>,
    val runAttemptCount: Int
) {
    enum class State {
        ENQUEUED,
        RUNNING,
        SUCCEEDED,
        FAILED,
        BLOCKED,
        CANCELLED
    }
}
