/*
 * Produces one session-start event on every call and ignores the session info. The builder's
 * entries come first, and the OS SDK level is then stored under os_version, overriding any builder
 * value with that key.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import android.os.Build
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.api.sender.EventsCreator
import ru.pelraro.appmetricstracker.internal.session.SessionInfo

internal class StartEventsCreator(
    private val eventParamsBuilder: (MutableMap<String, String>) -> Unit = { }
) : EventsCreator {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> = mutableMapOf<String, String>()
        .apply {
            eventParamsBuilder(this)
            put("os_version", Build.VERSION.SDK_INT.toString())
        }
        .let { listOf(Event("core.metrics.session.start", it)) }

}
