/*
 * Base for a settings text row. It inflates the row layout, sets the title, exposes the
 * description view to subclasses and forwards row clicks to onClick.
 */
package ru.pelraro.settings.items.text

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes

import ru.pelraro.settings.R

abstract class BaseTextItem(
    layoutInflater: LayoutInflater,
    @StringRes private val title: Int
) {
    /**
     * Inflated with no parent, so the caller must add itemView to a container.
     */
    val itemView: View = layoutInflater.inflate(R.layout.text_item, null)
    val descriptionView: TextView
    init {
        itemView.findViewById<TextView>(R.id.settings_title).setText(title)
        descriptionView = itemView.findViewById(R.id.settings_description)
        itemView.setOnClickListener { onClick() }
    }

    abstract fun onClick()
}
