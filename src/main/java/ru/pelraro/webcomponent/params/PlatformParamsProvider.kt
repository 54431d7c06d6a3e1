package ru.pelraro.webcomponent.params

import android.net.Uri

/**
 * Adds the platform's query parameters to the urls an app's web views open.
 */
interface PlatformParamsProvider {

    val appId: String

    fun applyPlatformParams(url: Uri.Builder)

    /**
     * Whether the common default parameters are added besides the app's own.
     */
    fun isDefaultParamsEnabled(): Boolean
}
