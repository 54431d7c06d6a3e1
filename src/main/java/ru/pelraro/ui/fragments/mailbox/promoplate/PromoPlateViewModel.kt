package ru.pelraro.ui.fragments.mailbox.promoplate

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.plate.Promo

/**
 * Drives the promo section of the mail list: shows the current promo and takes the plate away
 * once any of its buttons or its close button was pressed (the plate's own listeners do the
 * promo's work).
 */
@HiltViewModel
class PromoPlateViewModel @Inject constructor(
    private val interactor: PromoPlateInteractor
) : ViewModel<PromoPlateViewModel.View>() {

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.collectFlow(interactor.promo, OnAttachedPromoAction)
    }

    fun onFirstButtonClick() {
        interactor.closePromo()
    }

    fun onSecondButtonClick() {
        interactor.closePromo()
    }

    fun onCloseButtonClick() {
        interactor.closePromo()
    }

    interface View {
        fun showPromo(promo: Promo)
        fun hidePromo()
    }
}
