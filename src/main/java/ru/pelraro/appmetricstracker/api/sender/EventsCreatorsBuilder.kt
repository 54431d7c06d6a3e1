/*
 * Provides the fixed set of built-in events creators, one instance per creator class. The map is
 * keyed by class, so each type appears at most once, and getCreators returns a list of its current
 * values.
 */
package ru.pelraro.appmetricstracker.api.sender

import ru.pelraro.appmetricstracker.internal.sender.event.creators.AnrEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.AppDataSizeEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.AppSizeEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.ExitReasonEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.SessionCrashEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.SessionDurationEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.StartEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.StartupEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.SummaryTrafficEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.creators.TaggedTrafficEventsCreator

internal class EventsCreatorsBuilder {
    /**
     * mutableMapOf keeps insertion order, so creators come back in the order listed here. A second
     * entry with an existing class key would replace the earlier instance.
     */
    private val creatorsByType: MutableMap<Class<*>, EventsCreator> = mutableMapOf(
        StartEventsCreator::class.java to StartEventsCreator(),
        SessionDurationEventsCreator::class.java to SessionDurationEventsCreator(),
        SessionCrashEventsCreator::class.java to SessionCrashEventsCreator(),
        AnrEventsCreator::class.java to AnrEventsCreator(),
        ExitReasonEventsCreator::class.java to ExitReasonEventsCreator(),
        StartupEventsCreator::class.java to StartupEventsCreator(),
        AppSizeEventsCreator::class.java to AppSizeEventsCreator(),
        AppDataSizeEventsCreator::class.java to AppDataSizeEventsCreator(),
        SummaryTrafficEventsCreator::class.java to SummaryTrafficEventsCreator(),
        TaggedTrafficEventsCreator::class.java to TaggedTrafficEventsCreator()
    )

    fun getCreators(): List<EventsCreator> {
        // toList copies the values into a new list, so changes to the returned list do not affect
        // the map.
        return creatorsByType.values.toList()
    }
}
