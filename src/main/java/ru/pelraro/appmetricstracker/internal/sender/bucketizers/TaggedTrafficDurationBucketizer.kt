/*
 * Labels a duration with a 10-wide range, so 1234 gives "1230_1240". Null gives "null", and
 * anything above 10000 gives "10000+".
 */
package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

internal object TaggedTrafficDurationBucketizer : DataBucketizer<Long?> {
    override fun bucketize(data: Long?): String {
        val duration = data ?: return "null"
        return when {
            duration > 10000 -> "10000+"
            else -> {
                // Integer division followed by multiplication floors to a multiple of 10, so
                // exactly 10000 gives "10000_10010".
                val step = 10
                (duration / step * step).let { value ->
                    "${value}_${value + step}"
                }
            }
        }
    }
}
