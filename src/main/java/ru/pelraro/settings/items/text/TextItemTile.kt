/*
 * A row whose taps go to a presenter that navigates; the factory builds that presenter from the
 * navigation alone, since this row shows no state.
 */
package ru.pelraro.settings.items.text

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsPresenterFactory

/** A settings row with a title and an optional description; a tap opens its screen. */
class TextItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    navigation: Navigation,
    @StringRes title: Int,
    @StringRes description: Int?
) : BaseTextItem(layoutInflater, title) {

    private val presenter: TextItemPresenter = presenterFactory.createTextPresenter(navigation)

    val root: View
        get() = itemView

    /**
     * With a null description the description view keeps whatever text and visibility the base
     * class gave it.
     */
    init {
        description?.let {
            descriptionView.setText(it)
            descriptionView.visibility = View.VISIBLE
        }
    }

    override fun onClick() {
        presenter.onClick()
    }
}
