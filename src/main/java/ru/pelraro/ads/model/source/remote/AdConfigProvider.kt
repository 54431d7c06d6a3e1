/*
 * Defines a callback contract for fetching the ad configuration as a JSON string, with a failure
 * signal and a list of banner ids to leave out.
 */
package ru.pelraro.ads.model.source.remote

interface AdConfigProvider {
    interface OnAdLoadedCallback {
        fun onAdLoaded(json: String)
        fun onError()
    }

    data class BannersParams(
        private val parallaxCount: Int,
        private val bannersCount: Int,
        private val stubsCount: Int,
        private val bannersStatsCount: Int
    )

    fun loadConfig(callback: OnAdLoadedCallback, excludeBanners: List<Long>)
}
