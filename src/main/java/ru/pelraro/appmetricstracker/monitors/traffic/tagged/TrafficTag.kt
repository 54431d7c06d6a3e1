package ru.pelraro.appmetricstracker.monitors.traffic.tagged

/**
 * Annotation to tag request for metrics.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
public annotation class TrafficTag(
    /**
     * Group of requests to display on client side.
     */
    val group: String,
    /**
     * Name of request in this group to display on client side.
     */
    val name: String
)
