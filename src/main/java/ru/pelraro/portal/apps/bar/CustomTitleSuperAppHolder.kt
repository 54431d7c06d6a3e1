/*
 * A holder for custom-title rows whose title view is a TextViewWithDashedBorder. The border colour
 * follows selection: it takes the active colour when selected and the deactivated colour
 * otherwise.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View
import ru.pelraro.portal.apps.bar.model.CustomTitleSuperAppItem

internal class CustomTitleSuperAppHolder(
        view: View,
        configuration: SuperAppAdapter.Configuration,
        sansRomanMedium: Typeface?,
        sansRomanRegular: Typeface?
) : TextSuperAppHolder<CustomTitleSuperAppItem>(view, configuration, sansRomanMedium, sansRomanRegular) {

    override fun applySelectedStyle() {
        super.applySelectedStyle()

        (titleView as TextViewWithDashedBorder).setBorderColor(configuration.activeItemColor)
    }

    /**
     * Does not call super: it sets the medium typeface and deactivated colour itself, then the
     * border colour.
     */
    override fun applyUnselectedStyle() {
        titleView.typeface = mediumTypeface
        titleView.setTextColor(configuration.deactivatedItemColor)

        (titleView as TextViewWithDashedBorder).setBorderColor(configuration.deactivatedItemColor)
    }
}
