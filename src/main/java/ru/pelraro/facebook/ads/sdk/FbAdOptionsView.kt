package ru.pelraro.facebook.ads.sdk

import android.view.View

/**
 * The AdChoices view of an ad: the icon that opens the ad's choices page.
 */
interface FbAdOptionsView {

    /** The view to add to the banner's AdChoices container. */
    val view: View

    fun setIconColor(color: Int)

    /** How the AdChoices icons are laid out. */
    enum class Orientation {
        HORIZONTAL,
        VERTICAL
    }
}
