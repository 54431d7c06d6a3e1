/*
 * The row's description shows "on" or "off" as its presenter reports. The tile asks the factory
 * for that presenter, passing itself as the view, and hands every tap to it.
 */
package ru.pelraro.settings.items.statefultext

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.R
import ru.pelraro.settings.items.ItemsPresenterFactory
import ru.pelraro.settings.items.text.BaseTextItem

/** A settings row that shows whether its feature is on; a tap opens the feature's screen. */
class StatefulTextItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    @StringRes title: Int,
    prefKey: String,
    navigation: Navigation,
    additionalCondition: Boolean
) : BaseTextItem(layoutInflater, title), StatefulTextItemContract.View {

    val root: View
        get() = itemView

    /**
     * The presenter receives this tile while the tile is still being constructed, so it must not
     * rely on state that the tile sets up later.
     */
    private val presenter: StatefulTextItemContract.Presenter =
        presenterFactory.createStatefulTextPresenter(this, navigation, prefKey, additionalCondition)

    /**
     * The presenter can call this again and again, and each call replaces the text shown before.
     */
    override fun setState(isEnabled: Boolean) {
        descriptionView.setText(if (isEnabled) R.string.settings_item_state_on else R.string.settings_item_state_off)
        descriptionView.visibility = View.VISIBLE
    }

    override fun onClick() {
        presenter.onClick()
    }
}
