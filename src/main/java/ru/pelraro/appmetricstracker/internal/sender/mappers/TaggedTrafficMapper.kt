/*
 * Turns one tagged traffic metric into string params for an event. The tag and a shortened path
 * are always written, and the error kind picks the rest. A timeout adds only its type, a network
 * error adds the HTTP code, a parsing error adds its reason code and an app error adds its reason.
 * A request with no error instead gets a duration bucket, the summed request and response size,
 * and a size bucket.
 */
package ru.pelraro.appmetricstracker.internal.sender.mappers

import ru.pelraro.appmetricstracker.api.sender.MetricsDataMapper
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.TaggedTrafficDurationBucketizer
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.TaggedTrafficSizeBucketizer
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.RequestError
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMetric

object TaggedTrafficMapper : MetricsDataMapper<TaggedTrafficMetric> {

    private const val PARAM_TAG = "tag"
    private const val PARAM_PATH = "path"
    private const val PARAM_TYPE = "type"
    private const val PARAM_HTTP_CODE = "http_code"
    private const val PARAM_REASON = "reason"
    private const val PARAM_ERROR = "error"
    private const val PARAM_SPEED = "speed_in_ms"
    private const val PARAM_SIZE = "size_in_kb"
    private const val PARAM_BUCKET = "bucket_in_kb"
    private const val TAGGED_TRAFFIC_TIMEOUT = "timeout"
    private const val TAGGED_TRAFFIC_NETWORK = "network"
    private const val TAGGED_TRAFFIC_PARSE = "parsing"
    private const val TAGGED_TRAFFIC_APP = "app"

    /**
     * A segment that holds any of these characters ends the kept path. A hyphen placed first in a
     * character class is matched literally.
     */
    private val unsafeCharsRegex: Regex = Regex("[-_.!~*'()]")

    override fun mapMetric(value: TaggedTrafficMetric): Map<String, String> {
        val data = mutableMapOf<String, String>().apply {
            this[PARAM_TAG] = value.tag
            this[PARAM_PATH] = buildPath(value.path)
        }
        when (val error = value.error) {
            is RequestError.Timeout -> {
                data[PARAM_TYPE] = TAGGED_TRAFFIC_TIMEOUT
            }
            is RequestError.Network -> {
                data[PARAM_TYPE] = TAGGED_TRAFFIC_NETWORK
                data[PARAM_HTTP_CODE] = value.responseCode.toString()
            }
            is RequestError.Parsing -> {
                data[PARAM_TYPE] = TAGGED_TRAFFIC_PARSE
                data[PARAM_REASON] = error.reason.code
            }
            is RequestError.App -> {
                data[PARAM_TYPE] = TAGGED_TRAFFIC_APP
                data[PARAM_ERROR] = error.reason
            }
            null -> {
                // Size is request plus response, so 300 and 1200 give size_in_kb "1500". Both that
                // raw sum and its bucket are sent.
                val size = value.requestSize + value.responseSize
                data[PARAM_SPEED] = TaggedTrafficDurationBucketizer.bucketize(value.durationMs)
                data[PARAM_SIZE] = size.toString()
                data[PARAM_BUCKET] = TaggedTrafficSizeBucketizer.bucketize(size)
            }
        }
        return data
    }

    private fun buildPath(path: String): String {
        // Splitting "/api/v1/items/a.b/x" gives "", "api", "v1", "items", "a.b" and "x". The walk
        // stops at "a.b", which leaves "_api_v1_items", with the empty first segment turning into
        // a leading underscore.
        return path.split("/")
            .takeSafeSegments()
            .joinToString("_")
    }

    // Keeps the leading path segments up to the first one containing any of the regex characters
    private fun List<String>.takeSafeSegments(): List<String> {
        val list = mutableListOf<String>()
        for (segment in this) {
            if (segment.contains(unsafeCharsRegex)) {
                return list
            }
            list.add(segment)
        }
        return list
    }
}
