/*
 * Builds a settings row from a layout: it sets the title and the optional description, finds the
 * checkbox, and passes clicks to a presenter from the factory. The presenter updates the row
 * through setChecked, and through showMessage, which shows a short toast for a string resource.
 */
package ru.pelraro.settings.items.checkbox

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import ru.pelraro.settings.R
import ru.pelraro.settings.items.ItemsPresenterFactory

open class CheckboxTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    @StringRes title: Int,
    @StringRes description: Int?,
    prefKey: String,
    defaultValue: Boolean
) : CheckboxContract.View {

    /**
     * Inflated without a parent, so the caller must attach root to a container itself.
     */
    val root: View = layoutInflater.inflate(R.layout.checkbox_item, null)
    private val checkBox: CheckBox

    private val presenter: CheckboxContract.Presenter

    init {
        root.findViewById<TextView>(R.id.title).setText(title)
        // The description view is set and made visible only when a resource is given.
        description?.let {
            root.findViewById<TextView>(R.id.description).apply {
                setText(description)
                visibility = View.VISIBLE
            }
        }

        // Must be assigned before the presenter is created, because the presenter starts observing
        // in its constructor and may call setChecked at once.
        checkBox = root.findViewById(R.id.checkbox)

        presenter = presenterFactory.createCheckboxPresenter(this, prefKey, defaultValue)
        root.setOnClickListener(CheckboxTileClickListener(this))
    }

    override fun showMessage(msg: Int) {
        Toast.makeText(root.context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    companion object {
        @JvmStatic
        fun handleClick(tile: CheckboxTile, @Suppress("UNUSED_PARAMETER") view: View) {
            // Forwards the click to the presenter and ignores the clicked view.
            tile.presenter.onClick()
        }
    }
}
