package ru.pelraro.kaspersky

import androidx.fragment.app.FragmentActivity

/**
 * The promo's screen side: when the promo state changes (the antivirus was asked for), it tells the
 * user that the feature is coming.
 */
class KasperskyViewImpl(private val activity: FragmentActivity) : KasperskyViewModel.View {

    override fun showPromo() {
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
        FeatureComingSoonPopup().show(fragmentManager, TAG)
    }

    private companion object {
        const val TAG = "FeatureComingSoonPopup"
    }
}
