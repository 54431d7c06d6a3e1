package ru.pelraro.appmetricstracker.api.sender

import ru.pelraro.appmetricstracker.internal.session.SessionInfo

/** Makes the analytics events of a finished session. */
interface EventsCreator {
    fun createEvents(sessionInfo: SessionInfo): List<Event>
}
