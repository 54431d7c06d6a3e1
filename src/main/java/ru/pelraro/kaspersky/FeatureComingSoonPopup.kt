/*
 * A cancelable popup announcing that a feature is coming. It reports each showing and dismissal to
 * analytics after the base class handles the event, and it reads its title, thank-you and
 * clear-button texts from string resources.
 */
package ru.pelraro.kaspersky

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class FeatureComingSoonPopup : Hilt_FeatureComingSoonPopup() {

    @Inject
    lateinit var kasperskyAnalytics: KasperskyAnalytics

    override fun isCancelable() = true

    override fun onPopupShown() {
        super.onPopupShown()
        kasperskyAnalytics.onPopupFeatureIsComingShown()
    }

    override fun onPopupDismissed() {
        super.onPopupDismissed()
        kasperskyAnalytics.onPopupFeatureIsComingDismissed()
    }

    override fun getClearButtonText(): String {
        // requireContext throws if the popup is not attached, so these text getters must only run
        // while it is.
        return requireContext().applicationContext.getString(R.string.popup_clear)
    }

    override fun getThankYouText(): String {
        return requireContext().applicationContext.getString(R.string.popup_thank_we_will_notify)
    }

    override fun getTitleText(): String {
        return requireContext().applicationContext.getString(R.string.popup_feature_coming)
    }

    companion object {}
}
