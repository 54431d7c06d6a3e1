/*
 * Turns the speed metrics stored in a session into analytics events. Each metric is bucketed by
 * the bucketizer mapped to its tag, or by the default one.
 */
package ru.pelraro.appmetricstracker

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.AnrDurationBucketizer
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.StartupBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.creators.SpeedEventsCreator
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.speed.SpeedMetric

class SpeedEventsCreatorTest {

    @Test
    fun eachSpeedMeasureBecomesAnEventBucketedForItsTag() {
        // mapOf keeps insertion order, so events are expected for key 1 first and then key 2.
        val session = SessionInfo(mapOf(1L to SpeedMetric("open_letter", 1350), 2L to SpeedMetric("send_letter", 480)))

        // StartupBucketizer is the default; the send_letter tag uses AnrDurationBucketizer
        // instead.
        val events = SpeedEventsCreator(StartupBucketizer, mapOf("send_letter" to AnrDurationBucketizer)).createEvents(session)

        assertEquals(listOf("core.metrics.speed.measure", "core.metrics.speed.measure"), events.map { it.name })
        // 1350 ms falls into the default bucketizer's "1200_1400" bucket.
        assertEquals(mapOf("tag" to "open_letter", "time_in_ms" to "1350", "time_bucket_in_ms" to "1200_1400"), events[0].params)
        // 480 ms under the ANR bucketizer yields the bucket label "480".
        assertEquals(mapOf("tag" to "send_letter", "time_in_ms" to "480", "time_bucket_in_ms" to "480"), events[1].params)
    }
}
