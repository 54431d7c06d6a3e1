/*
 * Contract for dropping events whose version tag no longer fits the current version; DEFAULT never
 * removes any event.
 */
package com.vk.stat.strategy

interface ObsoleteEventsStrategy {

    fun haveToRemoveEvent(eventVersionTag: String): Boolean

    val currentVersionTag: Lazy<String>

    companion object {

        val DEFAULT = object : ObsoleteEventsStrategy {
            override fun haveToRemoveEvent(eventVersionTag: String): Boolean = false

            override val currentVersionTag: Lazy<String> = lazy { "" }
        }
    }
}
