package ru.pelraro.deeplink

import android.net.Uri

/**
 * Hands deeplinks (from the tracker's attribution, the app's own screens or universal links) to
 * the screens that observe their scheme; a link that nobody observes yet waits for its observer.
 */
interface DeeplinkInteractor {

    fun saveDeeplink(deeplink: Uri)

    /** [scheme] is a link scheme, or a pattern of the hosts of universal links. */
    fun observe(scheme: String, observer: DeeplinkObserver)

    fun removeObserver(observer: DeeplinkObserver)
}
