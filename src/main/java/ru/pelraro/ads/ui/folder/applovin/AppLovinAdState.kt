package ru.pelraro.ads.ui.folder.applovin

import com.applovin.mediation.MaxAd

/**
 * Holds the loaded AppLovin ad and its loading/failed flags.
 *
 * A successful load clears `failed`, a failed load clears `loading`.
 * `ad == null` means "not loaded yet"; that's read through [hasAd] below.
 */
class AppLovinAdState {

    var ad: MaxAd? = null
        private set

    var failed: Boolean = false
        private set

    private var loading: Boolean = false

    /** True once an ad has been loaded. */
    fun hasAd(): Boolean = ad != null

    fun isLoading(): Boolean = loading

    fun startLoading() {
        loading = true
    }

    /**
     * A load result always ends loading and clears an earlier failure.
     */
    fun onAdLoaded(loadedAd: MaxAd) {
        loading = false
        failed = false
        ad = loadedAd
    }

    /**
     * Keeps any previously loaded ad, so a failed reload leaves hasAd true.
     */
    fun markFailed() {
        loading = false
        failed = true
    }
}
