/*
 * A send task the daemon reruns, waiting periodMs after each run.
 */
package com.vk.stat.senddaemon

class RecurringSendTask(important: Boolean, periodMs: Long, action: (Boolean) -> Unit) :
    SendTask(important, periodMs, action) {

    override val recurring: Boolean = true
}
