/*
 * Single-method callback, usable as a lambda, taking a message and optional exception.
 */
package ru.pelraro.appmetricstracker.api.config

fun interface AppMetricsLogger {
    fun log(message: String, exception: Exception?)
}
