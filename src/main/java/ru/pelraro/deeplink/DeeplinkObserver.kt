/*
 * Callback interface for receiving a deeplink as an android Uri.
 */
package ru.pelraro.deeplink

import android.net.Uri

interface DeeplinkObserver {
    fun onDeeplink(deeplink: Uri)
}
