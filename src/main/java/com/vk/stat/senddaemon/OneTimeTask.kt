/*
 * A send task the daemon runs once, after its delay.
 */
package com.vk.stat.senddaemon

class OneTimeTask(important: Boolean, delayMs: Long, action: (Boolean) -> Unit) :
    SendTask(important, delayMs, action) {

    override val recurring: Boolean = false
}
