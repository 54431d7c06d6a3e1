/*
 * Receives click, load-failure and impression events for an in-message banner.
 */
package ru.pelraro.ads.ui.message

interface MessageBannerActionTracker {

    fun onClick()

    fun onLoadFailed()

    fun onImpression()
}
