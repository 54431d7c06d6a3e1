package ru.pelraro.util

import ru.pelraro.analytics.LogEvaluator

/**
 * Turns the app's installed size in bytes into a 10 MB wide range label for analytics: 47 MB
 * gives "40-50". Zero and negative sizes give "0".
 */
class AppSizeEvaluator : LogEvaluator<Long> {

    override fun abort(): Boolean = false

    override fun evaluate(o: Long): String {
        val megabytes = o / (1024 * 1024)
        if (o <= 0) {
            return "0"
        }
        val bucketStart = megabytes / BUCKET_MB * BUCKET_MB
        return "$bucketStart-${bucketStart + BUCKET_MB}"
    }

    companion object {
        private const val BUCKET_MB = 10L
    }
}
