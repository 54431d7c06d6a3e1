package com.vk.stat.senddaemon

/**
 * Work the send daemon runs after [delayMs]; [action] gets [important], whether the send was asked
 * for by an important event.
 */
abstract class SendTask(
    val important: Boolean,
    val delayMs: Long,
    val action: (Boolean) -> Unit
) {
    /** Whether the daemon runs it again, [delayMs] after each run. */
    abstract val recurring: Boolean

    fun run() = action(important)
}
