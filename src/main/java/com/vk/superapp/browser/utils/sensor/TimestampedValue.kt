package com.vk.superapp.browser.utils.sensor

import android.hardware.SensorEvent

/** A sensor reading with the time of its event, in nanoseconds since boot. */
data class TimestampedValue<T>(val value: T, val timestamp: Long)

/** Maps a three-axis sensor event to its vector and timestamp; an event with fewer values gives null. */
internal object TimestampedVector3DFactory : (SensorEvent) -> TimestampedValue<Vector3D>? {
    override fun invoke(event: SensorEvent): TimestampedValue<Vector3D>? {
        val values = event.values ?: return null
        if (values.size < 3) return null
        return TimestampedValue(Vector3D(values[0], values[1], values[2]), event.timestamp)
    }
}
