package ru.pelraro.pin.background

import android.widget.ImageView

/**
 * Sets the picture behind the PIN screens.
 */
interface BackgroundSetter {
    fun setBackground(backgroundView: ImageView)
}
