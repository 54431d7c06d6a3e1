package com.vk.api.sdk.utils

import android.graphics.Point
import android.os.Build
import java.util.Locale

/**
 * The app's User-Agent: who calls ([clientKey]), the app's version and build, then the device: its
 * Android version and API level, the first supported ABI, maker and model, language and screen
 * size in pixels.
 */
class DefaultUserAgent(
    private val clientKey: String,
    private val appVersion: String,
    private val appBuild: String,
    private val screenParams: Point
) : UserAgentProvider {

    override val userAgent: String by lazy {
        val abi = Build.SUPPORTED_ABIS.firstOrNull().orEmpty()
        "$clientKey/$appVersion-$appBuild (Android ${Build.VERSION.RELEASE}; SDK ${Build.VERSION.SDK_INT}; $abi; " +
            "${Build.MANUFACTURER} ${Build.MODEL}; ${Locale.getDefault().language}; ${screenParams.y}x${screenParams.x})"
    }
}
