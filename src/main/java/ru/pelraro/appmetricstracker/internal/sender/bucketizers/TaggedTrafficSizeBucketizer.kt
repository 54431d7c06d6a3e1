/*
 * Labels a tagged traffic byte total with a KB, MB or GB range, using the same bands and steps as
 * SummaryTrafficBucketizer. Null or negative input gives "null", and 10 GiB or more gives ">
 * 10GB".
 */
package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

internal object TaggedTrafficSizeBucketizer : DataBucketizer<Long?> {
    override fun bucketize(data: Long?): String {
        val sumSize = data

        if (sumSize == null || sumSize < 0) {
            return "null"
        }

        return when {
            sumSize >= 10 * 1024L * 1024L * 1024L -> "> 10GB"
            // Here 55000 bytes is 53 KB with step 10 and gives "50_60KB". In the next branches,
            // 350 MiB with step 100 gives "300_400MB" and 3.5 GiB with step 1 gives "3_4GB".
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
     * The step depends on the raw byte count, while the value it divides is already in the chosen
     * unit. That is why the bounds switch from KB steps to MB steps at 1 MiB.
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
