/*
 * Creates an OkHttp Interceptor for a given app id.
 */
package ru.pelraro.portal.app.adapter

import okhttp3.Interceptor

interface PortalNetworkInterceptorFactory {
    fun createInterceptor(appId: String): Interceptor
}
