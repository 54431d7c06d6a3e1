package ru.pelraro.ads.ui

/**
 * Callbacks of a web banner (Google or myTarget) while it loads and is shown; [type] names the
 * banner's kind for the statistics.
 */
interface AdLoadingListener {

    /** The banner is ready; [fromCache] when it came from the banner cache. */
    fun onAdLoaded(fromCache: Boolean = false)

    fun onAdFailed(reason: String)

    fun onAdImpression(type: String)

    fun onAdClicked(type: String)
}
