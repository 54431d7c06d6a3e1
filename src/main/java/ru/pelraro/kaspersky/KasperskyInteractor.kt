/*
 * Contract for the promo and logo state shared by the view models: flows they collect, commands to
 * mark, enable and dismiss a promo, logo clicks, and registration of feature-is-coming listeners.
 */
package ru.pelraro.kaspersky

import kotlinx.coroutines.flow.StateFlow

interface KasperskyInteractor {

    val promoState: StateFlow<Unit>
    val logoState: StateFlow<LogoState>
    val isPromoEnabled: Boolean

    fun markPromoShown(promoType: String)

    fun enablePromo()

    fun dismissPromo()

    fun onLogoClicked(from: String)
    fun resetState()

    fun addFeatureIsComingListener(onFeatureIsComingListener: FeatureIsComingListener)
    fun removeFeatureIsComingListener(onFeatureIsComingListener: FeatureIsComingListener)

    interface FeatureIsComingListener {
        fun onFeatureIsComing()
    }
}
