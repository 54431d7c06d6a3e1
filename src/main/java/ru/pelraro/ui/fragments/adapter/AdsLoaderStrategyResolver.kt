package ru.pelraro.ui.fragments.adapter

import android.content.Context

import ru.pelraro.ads.GoogleAdLoaderStrategy

/**
 * Picks how Google ads are loaded. The build has one strategy, the direct load with no prebid
 * step (DefaultLoaderStrategy).
 */
object AdsLoaderStrategyResolver {

    @JvmStatic
    fun resolve(context: Context): GoogleAdLoaderStrategy = DefaultLoaderStrategy()
}
