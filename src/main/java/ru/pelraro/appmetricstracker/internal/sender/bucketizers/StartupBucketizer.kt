/*
 * Labels a startup duration with a 200-wide range up to 10000, so 1234 gives "1200_1400". Anything
 * above 10000 becomes ">10000".
 */
package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

internal object StartupBucketizer : DataBucketizer<Long> {
    override fun bucketize(data: Long): String {
        return bucketStartupDuration(data)
    }

    private fun bucketStartupDuration(duration: Long) = when {
        // Exactly 10000 still takes the range branch and gives "10000_10200".
        duration > 10000 -> ">10000"
        else -> {
            val size = 200
            (duration - (duration % size)).let {
                "${it}_${it + size}"
            }
        }
    }
}
