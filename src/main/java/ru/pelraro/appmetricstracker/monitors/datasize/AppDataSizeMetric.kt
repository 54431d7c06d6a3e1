/*
 * Reports sizes keyed by name; the serializer stores the whole map as one Gson JSON string under
 * size_in_bytes and parses it back, tagged with the metric type app_data_size.
 */
package ru.pelraro.appmetricstracker.monitors.datasize

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.internal.session.MetricBundle

internal data class AppDataSizeMetric(
    val appDataSizes: Map<String, Long>,
) : AppMetric {

    object Serializer : AppMetricSerializer<AppDataSizeMetric>() {
        override val type: String = "app_data_size"

        private var gson: Gson = GsonBuilder()
            .create()

        /**
         * The TypeToken keeps the Map<String, Long> generic type, which erasure would otherwise
         * lose, so parsed values come back as longs rather than Gson's default doubles.
         */
        private val typeToken: Type = object : TypeToken<Map<String, Long>>() {}.type

        override fun writeMetric(bundle: MetricBundle.Write, metric: AppDataSizeMetric) {
            val json = gson.toJson(metric.appDataSizes)
            bundle.putString(
                "size_in_bytes",
                json,
            )
        }

        override fun deserialize(bundle: MetricBundle): AppDataSizeMetric {
            val json = bundle.getString("size_in_bytes")
            val map = gson.fromJson<Map<String, Long>>(json, typeToken)
            return AppDataSizeMetric(map)
        }
    }
}
