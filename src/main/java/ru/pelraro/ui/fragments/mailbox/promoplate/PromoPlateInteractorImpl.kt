package ru.pelraro.ui.fragments.mailbox.promoplate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.ui.plate.Promo

/**
 * Asks the factory for a promo once; closing it leaves the section empty.
 */
class PromoPlateInteractorImpl(promoFactory: PromoFactory) : PromoPlateInteractor {

    private val promoState = MutableStateFlow(promoFactory.createPromo())

    override val promo: Flow<Promo?> = promoState

    override fun closePromo() {
        promoState.value = null
    }
}
