/*
 * Rejects an unrecognised error type and puts its name in the message.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged

internal class UnknownRequestErrorTypeException(errorType: String)
    : IllegalArgumentException("Unknown error type: $errorType")
