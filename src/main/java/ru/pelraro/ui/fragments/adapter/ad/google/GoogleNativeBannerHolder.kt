/*
 * Lets Google native ad rows show, reset and expose their ad container.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import android.view.ViewGroup

interface GoogleNativeBannerHolder {
    fun showAd()

    fun clearAdViews()

    val adView: ViewGroup?
}
