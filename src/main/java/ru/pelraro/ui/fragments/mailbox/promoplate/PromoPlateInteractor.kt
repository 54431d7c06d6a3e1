package ru.pelraro.ui.fragments.mailbox.promoplate

import kotlinx.coroutines.flow.Flow
import ru.pelraro.ui.plate.Promo

interface PromoPlateInteractor {

    /**
     * The promo to show; null while there is none or after it was closed.
     */
    val promo: Flow<Promo?>

    fun closePromo()
}
