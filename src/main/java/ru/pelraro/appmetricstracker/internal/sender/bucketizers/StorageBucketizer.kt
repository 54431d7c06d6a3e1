/*
 * Turns a byte count into a megabyte range label whose width grows with the size. Null or negative
 * input gives "null", and 8 GiB or more gives "8+".
 */
package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

internal object StorageBucketizer : DataBucketizer<Long?> {
    override fun bucketize(data: Long?): String {
        val bytes = data ?: return "null"
        if (bytes < 0) return "null"

        val capMegaBytes = 8L * 1024
        if (bytes >= capMegaBytes * 1024L * 1024L) return "8+"

        val megaBytes = bytes / (1024 * 1024)
        val step = stepForMegaBytes(megaBytes)

        // Whole MiB are floored to the step: 37 MiB with step 5 gives "35_40", and 1500 MiB with
        // step 1024 gives "1024_2048".
        val min = megaBytes - (megaBytes % step)
        val max = min + step
        val from = min
        // Below 1024 MiB the step is 25, so 1000 to 1023 MiB would end at 1025; the upper bound is
        // clamped, which gives "1000_1024".
        val to = if (max == 1025L) 1024 else max

        return "${from}_$to"
    }

    private fun stepForMegaBytes(mb: Long): Int =
        when {
            mb < 10 -> 1
            mb < 100 -> 5
            mb < 1024 -> 25
            mb < 2 * 1024 -> 1024
            mb < 4 * 1024 -> 2 * 1024
            mb < 8 * 1024 -> 4 * 1024
            else -> -1
        }
}
