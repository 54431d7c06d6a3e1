/*
 * Wraps a SuperAppAction as a section button item, passing it to SuperAppItems.SectionButton, with
 * the section button layout id as view type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppAction

class SuperAppWidgetSectionButton(action: SuperAppAction) : SuperAppItems.SectionButton(action) {
    override val viewType: Int = LAYOUT_ID

    companion object {
        val VIEW_TYPE: Int
            get() = LAYOUT_ID

        private val LAYOUT_ID = R.layout.vk_super_app_widget_section_button
    }
}
