/*
 * Decides whether a stored event is stale by comparing its "major.minor" version tag with the
 * current one. The current tag is parsed only once, on first use, and any tag that is not two
 * integers parses as 0.0.
 */
package com.vk.stat.strategy

import kotlin.math.abs

/**
 * [ObsoleteEventsStrategy] based on VK API version
 *
 * Events with another major version are always obsolete.
 *
 * @param currentVersionTag Tag of product current version (major version and minor version, divided by '.')
 */
class ApiObsoleteEventStrategy(
    override val currentVersionTag: Lazy<String>,
    private val obsoleteMinorVersionOffset: Int = DEFAULT_OBSOLETE_API_VERSION_OFFSET
) : ObsoleteEventsStrategy {

    private val currentDescriptor by lazy {
        currentVersionTag.value.toApiVersionDescriptor()
    }

    override fun haveToRemoveEvent(eventVersionTag: String): Boolean {
        val eventDescriptor = eventVersionTag.toApiVersionDescriptor()
        // A major mismatch in either direction forces removal through Int.MAX_VALUE. Otherwise the
        // minor gap counts either way: with offset 2 and current 5.131, an event at 5.129 (gap 2)
        // is kept, while 5.128 (gap 3) or 5.134 (gap -3) is removed.
        val currMinor = when {
            currentDescriptor.major > eventDescriptor.major -> Int.MAX_VALUE
            currentDescriptor.major < eventDescriptor.major -> Int.MAX_VALUE
            else -> currentDescriptor.minor - eventDescriptor.minor
        }
        return abs(currMinor) > obsoleteMinorVersionOffset
    }

    private class VersionDescriptor(val major: Int, val minor: Int)

    companion object {

        const val DEFAULT_OBSOLETE_API_VERSION_OFFSET = 2
        private val DEFAULT_VERSION = VersionDescriptor(0, 0)

        private fun String.toApiVersionDescriptor(): VersionDescriptor {
            val versions = this.split(".")
            if (versions.size != 2) return DEFAULT_VERSION
            return try {
                VersionDescriptor(versions[0].toInt(), versions[1].toInt())
            } catch (e: NumberFormatException) {
                DEFAULT_VERSION
            }
        }
    }
}
