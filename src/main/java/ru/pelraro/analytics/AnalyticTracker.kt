/*
 * Sends each tracked event through the swappable eventLogger, which defaults to a DummyEventLogger
 * until initEventLogger replaces it.
 */
package ru.pelraro.analytics

class AnalyticTracker(var eventLogger: EventLogger = DummyEventLogger()) {
    fun initEventLogger(logger: EventLogger) {
        eventLogger = logger
    }

    fun track(event: Event) {
        eventLogger.logEvent(
            event.formatName(),
            event.generalParams,
            event.sensitiveParams
        )

        // Radar gets dynamic params combined with the general ones, while sensitive params go only
        // to the regular log.
        if (event.isIncludeRadar) {
            eventLogger.logRadarEvent(
                event.formatName(),
                event.generalParams + event.dynamicParams
            )
        }
    }
}
