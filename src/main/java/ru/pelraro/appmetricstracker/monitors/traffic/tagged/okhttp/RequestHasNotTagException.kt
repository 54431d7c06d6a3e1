package ru.pelraro.appmetricstracker.monitors.traffic.tagged.okhttp

import java.io.IOException

/** Thrown by [TaggedTrafficInterceptor] for a request without a traffic tag when untagged requests must fail. */
class RequestHasNotTagException(url: String) : IOException("Request has not tag. URL: $url")
