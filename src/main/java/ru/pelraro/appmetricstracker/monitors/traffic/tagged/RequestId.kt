package ru.pelraro.appmetricstracker.monitors.traffic.tagged

/** The id that ties a tagged request to its traffic metric; set as an OkHttp request tag. */
data class RequestId(val value: String)
