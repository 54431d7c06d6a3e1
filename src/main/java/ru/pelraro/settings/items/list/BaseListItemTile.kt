/*
 * A settings row that shows a string preference chosen from a list. A click opens a
 * ListPreferenceDialog, and the row receives the chosen value as a dialog result and passes it to
 * the presenter. The description is looked up from parallel value and description arrays. It fades
 * in the first time a value arrives.
 */
package ru.pelraro.settings.items.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.text.BaseTextItem

open class BaseListItemTile(
    layoutInflater: LayoutInflater,
    private val dialogProvider: DialogProvider,
    @StringRes private val title: Int,
    @ArrayRes private val arrayValues: Int,
    @ArrayRes private val arrayLabels: Int,
    @ArrayRes private val arrayDescriptions: Int,
    private val prefKey: String,
    private val defaultValue: String
) : BaseTextItem(layoutInflater, title), DialogProvider.Listener, ListItemContract.View {

    companion object {
        private const val ITEM_VALUE = "value"
        private const val DIALOG_KEY_ITEM = 1
    }

    /**
     * Must be set before the row is clicked or a result arrives, otherwise access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ListItemContract.Presenter

    init {
        // hidden until the current value is known, then faded in
        descriptionView.apply {
            visibility = View.VISIBLE
            alpha = 0f
        }
    }

    override fun onClick() {
        val dialog = ListPreferenceDialog(title, arrayLabels, arrayValues, prefKey, defaultValue)
        // The request key carries prefKey, so each row can recognise its own result.
        dialogProvider.showDialog(dialog, DialogProvider.Key(DIALOG_KEY_ITEM, prefKey), this)
        presenter.onDialogOpened()
    }

    override fun onDialogResult(requestKey: DialogProvider.Key, data: Bundle) {
        // Only results whose uniqueId equals prefKey are used, and a matching result must contain
        // a "value" string, or the !! throws.
        val value = if (requestKey.uniqueId == prefKey) data.getString(ITEM_VALUE)!! else null
        if (value != null) {
            presenter.select(value)
        }
    }

    override fun setDescription(value: String) {
        descriptionView.apply {
            val valueList = resources.getStringArray(arrayValues)
            // values and descriptions are parallel arrays: if value is at index 1 of arrayValues,
            // the text becomes arrayDescriptions[1]. An unknown value leaves the text unchanged.
            val index = valueList.indexOf(value)
            if (index != -1) {
                text = resources.getStringArray(arrayDescriptions)[index]
            }
            // alpha is 0 only before the first value, so the fade runs once.
            if (alpha == 0f) {
                val duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                animate().alpha(1f).setDuration(duration)
            }
        }
    }

}
