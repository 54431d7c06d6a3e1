package ru.pelraro.appmetricstracker.api.sender

/** Receives the events instead of the tracker in debug mode. */
fun interface MetricsSenderLogger {
    fun log(eventName: String, eventParams: Map<String, String>)
}
