package ru.pelraro.appmetricstracker.internal.sender.event

import ru.pelraro.appmetricstracker.api.AppMetric

/** A metric of the session with the event parameters being made from it. */
internal class MetricParams<T : AppMetric>(val metric: T, val params: MutableMap<String, String>)
