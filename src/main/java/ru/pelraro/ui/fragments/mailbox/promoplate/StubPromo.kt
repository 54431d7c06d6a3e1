package ru.pelraro.ui.fragments.mailbox.promoplate

import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.plate.Plate
import ru.pelraro.ui.plate.Promo

/**
 * Placeholder promo of a section before the real one arrives: an empty plate, never available.
 */
class StubPromo : Promo() {

    override fun createPlate(activity: FragmentActivity): Plate = Plate.Builder(activity).build()

    override fun isAvailable(): Boolean = false
}
