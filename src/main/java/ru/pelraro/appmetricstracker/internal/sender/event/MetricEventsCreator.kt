package ru.pelraro.appmetricstracker.internal.sender.event

import ru.pelraro.appmetricstracker.api.sender.EventsCreator

/** Base of the creators that turn the session's metrics of one kind into analytics events. */
abstract class MetricEventsCreator : EventsCreator
