/*
 * Implements KasperskyInteractor with no behaviour: every method body is empty, isPromoEnabled is
 * false, this class never writes promoState, and logoState starts as LogoState(false, false).
 */
package ru.pelraro.logic.kaspersky

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.kaspersky.LogoState
import ru.pelraro.march.viewmodel.MutableEventFlow

class EmptyKasperskyInteractor : KasperskyInteractor {
    override val promoState: MutableEventFlow<Unit> = MutableEventFlow()
    /**
     * Both flags start false here, whereas KasperskyInteractorImpl starts its first flag as true.
     */
    override val logoState: MutableStateFlow<LogoState> = MutableStateFlow(LogoState(false, false))

    override fun addFeatureIsComingListener(onFeatureIsComingListener: KasperskyInteractor.FeatureIsComingListener) {

    }

    override fun enablePromo() {

    }

    override fun dismissPromo() {

    }

    override fun onLogoClicked(from: String) {

    }

    override fun resetState() {

    }

    override val isPromoEnabled: Boolean = false

    override fun removeFeatureIsComingListener(onFeatureIsComingListener: KasperskyInteractor.FeatureIsComingListener) {

    }

    override fun markPromoShown(promoType: String) {

    }
}
