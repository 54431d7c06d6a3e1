/*
 * Holds one finished tagged request as a metric and converts it to and from a MetricBundle under
 * string keys. Serializer writes each field with a put call and reads it back with the matching
 * getter under the same key, so a key renamed on one side must change on the other. The error is
 * the only optional field. It is stored as a JSON string under error_type only when present, and
 * read back through Gson with the RequestError adapter.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged

import com.google.gson.GsonBuilder
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.api.config.LoggingConfig
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

data class TaggedTrafficMetric(
    val appId: String,
    val requestId: String,

    val tag: String,
    val path: String,

    val error: RequestError?,
    val responseCode: Int,

    val durationMs: Long,
    val requestSize: Long,
    val responseSize: Long,
) : AppMetric {
    class Serializer(loggingConfig: LoggingConfig) : AppMetricSerializer<TaggedTrafficMetric>() {
        override val type: String = metricName

        /**
         * Registers the custom RequestError reader so the stored JSON maps back to the right
         * subclass. Writing uses Gson's reflection on the runtime class, which includes the
         * private type field.
         */
        private var gson = GsonBuilder()
            .registerTypeAdapter(RequestError::class.java, RequestErrorJsonDeserializer(loggingConfig))
            .registerTypeAdapter(RequestError.Parsing.Reason::class.java, ParsingErrorReasonSerializer)
            .create()

        override fun deserialize(bundle: MetricBundle): TaggedTrafficMetric {
            val appId = bundle.getString("app_id")
            val requestId = bundle.getString("request_id")
            val tag = bundle.getString("tag")
            val path = bundle.getString("path")
            val errorType = bundle.getStringOrNull("error_type")
            // A stored object with a missing or unknown type becomes a null error, so the metric
            // then reads like a request that had none.
            val error = if (errorType == null) null else gson.fromJson(errorType, RequestError::class.java)
            val responseCode = bundle.getInt("response_code")

            val durationMs = bundle.getLong("duration_ms")

            val requestSize = bundle.getLong("request_size")
            val responseSize = bundle.getLong("response_size")

            return TaggedTrafficMetric(
                appId = appId,
                requestId = requestId,

                tag = tag,
                path = path,

                error = error,
                responseCode = responseCode,
                durationMs = durationMs,
                requestSize = requestSize,
                responseSize = responseSize
            )
        }

        override fun writeMetric(bundle: MetricBundle.Write, metric: TaggedTrafficMetric) {
            bundle.putString("app_id", metric.appId)
            bundle.putString(key = "request_id", value = metric.requestId)

            bundle.putString("tag", metric.tag)
            val error = metric.error
            if (error != null) {
                // An absent error writes no key, which deserialize reads back as null through
                // getStringOrNull.
                bundle.putString(key = "error_type", value = gson.toJson(error))
            }

            bundle.putString("path", metric.path)

            bundle.putInt("response_code", metric.responseCode)

            bundle.putLong("duration_ms", metric.durationMs)
            bundle.putLong("request_size", metric.requestSize)
            bundle.putLong("response_size", metric.responseSize)
        }

        companion object {
            private const val metricName = "tagged_traffic"
        }
    }
}
