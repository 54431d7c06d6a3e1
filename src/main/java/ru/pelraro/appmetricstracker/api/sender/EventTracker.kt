package ru.pelraro.appmetricstracker.api.sender

/** Where the session's metric events are sent. */
interface EventTracker {
    fun trackEvent(name: String, eventParams: Map<String, String>?)
}
