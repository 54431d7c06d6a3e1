/*
 * Has the same title, description and enable button as the one-button promo, plus a LIGHT "later"
 * button. Both buttons call the same onHidden, so the caller cannot tell which one was pressed.
 */
package ru.pelraro.kaspersky.promo.plate

import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.plate.Plate
import ru.pelraro.ui.plate.Promo

/**
 * The small antivirus promo with "enable" and "later"; either button hides the promo through
 * [onHidden].
 */
class SmallPromoWithEnableAndLater(private val onHidden: () -> Unit) : Promo() {

    override fun createPlate(activity: FragmentActivity): Plate {
        // Enable uses BRAND and later uses LIGHT, so they look different on screen but act the
        // same.
        return Plate.Builder(activity)
            .setTitle(activity.getString(R.string.kaspersky_backdrop_promo_title))
            .setDescription(activity.getString(R.string.kaspersky_backdrop_promo_subtitle))
            .setFirstButton(
                Plate.ButtonConfig(
                    activity.getString(R.string.kaspersky_backdrop_promo_enable),
                    Plate.ButtonConfig.Theme.BRAND
                ) { onHidden.invoke() }
            )
            .setSecondButton(
                Plate.ButtonConfig(
                    activity.getString(R.string.kaspersky_backdrop_promo_later),
                    Plate.ButtonConfig.Theme.LIGHT
                ) { onHidden.invoke() }
            )
            .build()
    }
}
