package ru.pelraro.deeplink

import android.net.Uri

/**
 * Keeps the deeplinks that arrive and the observers that wait for them; see [DeeplinkStoreImpl].
 */
interface DeeplinkStore {

    fun saveDeeplink(deeplink: Uri)

    fun observe(scheme: String, observer: DeeplinkObserver)

    fun removeObserver(observer: DeeplinkObserver)
}
