/*
 * Binds a title row. It sets the text, gives the item at adapter position 0 a start margin from
 * resources and resets the margin to 0 everywhere else, then applies the base active or inactive
 * styling.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View
import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.utils.setMargins

internal class TitleSuperAppHolder(
    view: View,
    configuration: SuperAppAdapter.Configuration,
    sansRomanMedium: Typeface?,
    sansRomanRegular: Typeface?
) : TextSuperAppHolder<TitleSuperAppItem>(view, configuration, sansRomanMedium, sansRomanRegular) {

    fun bindTitle(item: TitleSuperAppItem) {
        titleView.setText(item.title)

        // The else branch matters because a recycled holder can still carry the margin from an
        // earlier bind at position 0.
        if (adapterPosition == 0) {
            val start = itemView.resources.getDimension(R.dimen.super_app_bar_first_item_margin_start).toInt()

            itemView.setMargins(start)
        } else {
            itemView.setMargins(0)
        }

        super.bind(item)
    }
}
