/*
 * Base holder for text rows. bind stores the item so that the item property can return it, then
 * styles the title from isActive: the active colour with the medium typeface, or the deactivated
 * colour with the regular one. Subclasses extend bind or the two style methods.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.R

internal abstract class TextSuperAppHolder<T : SuperAppItem>(
    val view: View,
    protected val configuration: SuperAppAdapter.Configuration,
    protected val mediumTypeface: Typeface?,
    private val regularTypeface: Typeface?
) : SuperAppHolder<T>(view) {

    protected val titleView: TextView = itemView.findViewById(R.id.title)

    /**
     * Reading item before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var superAppItem: T

    override val item: T
        get() = superAppItem

    /**
     * Style is chosen at bind time, so a change to isActive shows only after the adapter rebinds
     * the row.
     */
    open fun bind(item: T) {
        superAppItem = item

        if (item.isActive) {
            applySelectedStyle()
        } else {
            applyUnselectedStyle()
        }
    }

    protected open fun applySelectedStyle() {
        titleView.setTextColor(configuration.activeItemColor)
        titleView.typeface = mediumTypeface
    }

    protected open fun applyUnselectedStyle() {
        titleView.setTextColor(configuration.deactivatedItemColor)
        titleView.typeface = regularTypeface
    }
}
