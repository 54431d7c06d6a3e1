/*
 * Maps a byte size to a megabyte range label, and the range gets wider as the size grows. Anything
 * under 10 MiB falls into a single "<10MB" bucket.
 */
package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

internal object AppSizeBucketizer : DataBucketizer<Long> {
    override fun bucketize(data: Long): String {
        return bucketAppSize(data)
    }

    private fun bucketAppSize(appSize: Long): String {
        return when {
            appSize < 10 * 1024 * 1024 -> "<10MB"
            // The size is first cut to whole MiB, which gives 1 MiB ranges from 10 to 50 MiB, 2
            // MiB ranges up to 150 MiB, and 5 MiB ranges above that.
            appSize < 50 * 1024 * 1024 -> bucketRange(appSize / (1024 * 1024), 1)
            appSize < 150 * 1024 * 1024 -> bucketRange(appSize / (1024 * 1024), 2)
            appSize >= 150 * 1024 * 1024 -> bucketRange(appSize / (1024 * 1024), 5)
            else -> "null"
        }
    }

    /**
     * Floors the value to a multiple of step: 73 MiB with step 2 gives "72_74", and 203 MiB with
     * step 5 gives "200_205".
     */
    private fun bucketRange(value: Long, step: Int) = (value - (value % step)).let {
        "${it}_${it + step}"
    }
}
