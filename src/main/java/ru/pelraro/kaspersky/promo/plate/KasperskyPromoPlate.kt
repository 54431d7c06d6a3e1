/*
 * Plate promo that builds one of two small plate layouts and reports events to an activity-scoped
 * KasperskyViewModel. createPlate must run first, because it obtains the view model, and until
 * then notifyShown and onPromoStart do nothing. IN_ACCOUNT_DRAWER yields SmallPromoWithEnable, and
 * every other type yields SmallPromoWithEnableAndLater. Each layout is given a callback that calls
 * onPromoEnabledClicked.
 */
package ru.pelraro.kaspersky.promo.plate

import androidx.fragment.app.FragmentActivity

import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.KasperskyViewImpl
import ru.pelraro.kaspersky.KasperskyViewModel
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.march.viewmodel.obtainActivityViewModel
import ru.pelraro.ui.plate.Plate
import ru.pelraro.ui.plate.Promo

class KasperskyPromoPlate(
    private val interactor: KasperskyInteractor,
    private val promoType: PromoType
) : Promo() {

    private var viewModel: KasperskyViewModel? = null

    private fun notifyHiddenFromDrawer() {
        viewModel?.onPromoEnabledClicked()
    }

    private fun notifyHiddenFromLater() {
        viewModel?.onPromoEnabledClicked()
    }

    override fun createPlate(activity: FragmentActivity): Plate {
        viewModel = obtainActivityViewModel(
            activity,
            KasperskyViewModel::class.java,
            KasperskyViewImpl(activity),
            promoType.nameLowercase
        )

        return if (promoType == PromoType.IN_ACCOUNT_DRAWER) {
            SmallPromoWithEnable(
                ::notifyHiddenFromDrawer
            ).createPlate(activity)
        } else {
            SmallPromoWithEnableAndLater(
                ::notifyHiddenFromLater
            ).createPlate(activity)
        }
    }

    override fun notifyShown() {
        viewModel?.onPromoDismissed()
    }

    override fun onPromoStart() {
        viewModel?.onPromoShown()
    }

    // Only the account drawer promo types are shown as a plate.
    override fun isAvailable(): Boolean {
        // Both checks must pass. For example, an enabled IN_ACCOUNT_DRAWER_WITH_LATER is
        // available, while an enabled BACKDROP, or any type with the interactor flag off, is not.
        return interactor.isPromoEnabled && promoType in listOf(PromoType.IN_ACCOUNT_DRAWER, PromoType.IN_ACCOUNT_DRAWER_WITH_LATER)
    }
}
