package com.vk.idlehandler

/** Something busy at times (a scrolling list, an animation) that IdleHandler waits for. */
interface IdleProvider {
    fun isIdle(): Boolean
}
