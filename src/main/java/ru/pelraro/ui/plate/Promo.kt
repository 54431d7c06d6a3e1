package ru.pelraro.ui.plate

import androidx.fragment.app.FragmentActivity

/**
 * A promotion shown as a plate in a list section. The section tells it when its plate is shown
 * (onPromoStart) and when it is taken away again (notifyShown: the promo has been seen).
 */
abstract class Promo {

    abstract fun createPlate(activity: FragmentActivity): Plate

    /**
     * Whether this promo may be shown at all now.
     */
    open fun isAvailable(): Boolean = true

    protected open fun onPromoStart() {}

    protected open fun notifyShown() {}

    fun onShown() {
        onPromoStart()
    }

    fun onHidden() {
        notifyShown()
    }
}
