/*
 * Wraps a music widget dto as a list item, forwarding type, track code, enabled flag and size but
 * no update options, with the music layout id as view type.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.ui.widgets.R
import com.vk.superapp.ui.widgets.SuperAppWidgetMusic

/**
 * UI SuperApp widget [SuperAppWidgetMusic]
 *
 * @param data dto
 */
class SuperAppWidgetMusicItem(override val data: SuperAppWidgetMusic) : SuperAppItems.Widget(data.type, data.trackCode, data.settings.isEnabled, data.size) {
    override val viewType: Int = LAYOUT_ID

    companion object {
        val VIEW_TYPE: Int
            get() = LAYOUT_ID

        private val LAYOUT_ID = R.layout.vk_super_app_music_widget
    }
}
