package ru.pelraro.appmetricstracker.internal.session

class MetricBundle(
    private val metricId: Long,
    private val metricType: String,
    params: Map<String, Any>
) {

    /**
     * Mutable map to store the parameters of the metric
     */
    private val params: MutableMap<String, Any> = params.toMutableMap()

    /**
     * Returns the metric id
     */
    fun getMetricId(): Long = metricId

    /**
     * Returns the metric type
     */
    fun getMetricType(): String = metricType

    /**
     * Returns the metric parameters map as immutable copy
     */
    fun getParams(): Map<String, Any> = params.toMap()

    /** A one-line text of the bundle for debug logs. */
    val description: String
        get() = "#$metricId $metricType $params"

    /**
     * These getters throw if the key is missing or holds a value of another type.
     */
    fun getBoolean(key: String): Boolean = params[key] as Boolean

    fun getInt(key: String): Int = getNumber(key).toInt()

    fun getLong(key: String): Long = getNumber(key).toLong()

    /**
     * Any stored Number is accepted, so a value put with putInt can be read with getLong. toInt
     * truncates a Long outside Int range.
     */
    private fun getNumber(key: String): Number = params[key] as Number

    fun getString(key: String): String = params[key] as String

    /**
     * Returns null only for a missing key. A non-String value still throws.
     */
    fun getStringOrNull(key: String): String? = params[key] as String?

    class Write(
        private val metricId: Long = 0L,
        private val metricType: String,
        params: Map<String, Any> = emptyMap()
    ) {
        private val params: MutableMap<String, Any> = params.toMutableMap()

        fun putInt(key: String, value: Int) {
            params[key] = value
        }

        fun putLong(key: String, value: Long) {
            params[key] = value
        }

        fun putString(key: String, value: String) {
            params[key] = value
        }

        fun putBoolean(key: String, value: Boolean) {
            params[key] = value
        }

        // MetricBundle copies the map, so puts made after build do not change the built bundle.
        fun build(): MetricBundle = MetricBundle(metricId, metricType, params)
    }
}
