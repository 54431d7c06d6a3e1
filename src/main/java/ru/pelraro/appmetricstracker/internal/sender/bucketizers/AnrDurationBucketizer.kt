/*
 * Labels a duration by its exact value up to 10000, and by ">10" for anything larger.
 */
package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

internal object AnrDurationBucketizer : DataBucketizer<Long> {
    override fun bucketize(data: Long): String {
        return bucketDuration(data)
    }

    /**
     * Example: 4500 gives "4500", 10000 still gives "10000", and 10001 gives ">10".
     */
    private fun bucketDuration(duration: Long) = duration.takeIf { it <= 10000 }?.toString() ?: ">10"
}
