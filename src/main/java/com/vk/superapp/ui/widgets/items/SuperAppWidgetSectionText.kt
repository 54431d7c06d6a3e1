/*
 * Wraps a string as a section text item for SuperAppItems.SectionText, with the section text
 * layout id as view type.
 */
package com.vk.superapp.ui.widgets.items

import android.content.Context
import androidx.annotation.StringRes
import com.vk.superapp.ui.widgets.R

/**
 * UI SuperApp widget [SuperAppWidgetSectionText]
 *
 * @param value [String]
 */
class SuperAppWidgetSectionText(value: String) : SuperAppItems.SectionText(value) {

    /**
     * Resolves the string resource through the context once, at construction.
     */
    constructor(context: Context, @StringRes stringId: Int) : this(context.getString(stringId))

    override val viewType: Int = LAYOUT_ID

    companion object {
        val VIEW_TYPE: Int
            get() = LAYOUT_ID

        private val LAYOUT_ID = R.layout.vk_super_app_widget_section_text
    }
}
