/*
 * Logs events through an EventLogger, adding an optional tag prefix and a mode entry.
 */
package ru.pelraro.portal.kit.util

import ru.pelraro.analytics.EventLogger
import ru.pelraro.portal.app.adapter.analytics.Analytics

class PortalAnalytics(
    private val tag: String? = null,
    private val eventLogger: EventLogger
) : Analytics {

    override fun withTag(tag: String?): Analytics {
        // Tags chain with underscores, so tag "a" then withTag("b") gives "a_b"; an untagged
        // instance simply takes the new tag.
        val scopedTag = this.tag?.run { "${this}_$tag" } ?: tag
        return PortalAnalytics(scopedTag, eventLogger)
    }

    override fun logEvent(event: String, params: MutableMap<String, String>) {
        val scopedEvent = tag?.run { "${this}_$event" } ?: event
        // Writes into the caller's map and replaces any existing mode entry.
        params["mode"] = "portal"
        eventLogger.logEvent(scopedEvent, params)
    }

    companion object

}
