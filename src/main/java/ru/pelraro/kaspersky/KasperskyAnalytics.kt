package ru.pelraro.kaspersky

/**
 * The events of the antivirus promo, each with the screen it was shown on, and of the popup that
 * tells the feature is coming soon.
 */
interface KasperskyAnalytics {

    fun onKasperskyPromoShown(screenName: String)

    fun onKasperskyPromoEnabledClicked(screenName: String)

    fun onKasperskyPromoDismissed(screenName: String)

    fun onPopupFeatureIsComingShown()

    fun onPopupFeatureIsComingDismissed()
}
