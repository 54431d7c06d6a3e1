/*
 * Labels a traffic byte total with a range in KB, MB or GB. The unit depends on the size, and
 * stepForBytes sets the range width. Null or negative input gives "null", and 10 GiB or more gives
 * "> 10GB".
 */
package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

internal object SummaryTrafficBucketizer : DataBucketizer<Long?> {
    override fun bucketize(data: Long?): String {
        val sumSize = data

        if (sumSize == null || sumSize < 0) {
            return "null"
        }

        return when {
            // The 10 GiB bound uses Long literals because the value is too large for Int.
            sumSize >= 10 * 1024L * 1024L * 1024L -> "> 10GB"
            // stepForBytes reads the raw byte count, but bucketRange gets the value already scaled
            // to the unit. For example, 500000 bytes is 488 KB with step 50, which gives
            // "450_500KB".
            sumSize < 1024 * 1024 -> bucketRange(sumSize / 1024, stepForBytes(sumSize)) + "KB"
            sumSize < 1024 * 1024 * 1024L -> bucketRange(sumSize / (1024 * 1024), stepForBytes(sumSize)) + "MB"
            else -> bucketRange(sumSize / (1024 * 1024 * 1024), stepForBytes(sumSize)) + "GB"
        }
    }

    private fun bucketRange(value: Long, step: Int): String {
        return (value - (value % step)).let {
            "${it}_${it + step}"
        }
    }

    /**
     * The steps are 10 KB below 100 KiB and 50 KB up to 1 MiB. After that they are 1, 10 and 100
     * MB up to 10 MiB, 100 MiB and 1 GiB, then 1 GB up to 10 GiB.
     */
    private fun stepForBytes(bytes: Long): Int {
        return when {
            bytes < 100 * 1024 -> 10
            bytes < 1024 * 1024 -> 50
            bytes < 10 * 1024 * 1024 -> 1
            bytes < 100 * 1024 * 1024 -> 10
            bytes < 1024 * 1024 * 1024 -> 100
            bytes < 10 * 1024L * 1024L * 1024L -> 1
            else -> -1
        }
    }
}
