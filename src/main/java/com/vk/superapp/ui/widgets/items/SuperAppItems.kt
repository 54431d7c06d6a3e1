package com.vk.superapp.ui.widgets.items

import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.ui.widgets.SuperAppAction
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.SuperAppWidgetSize

/**
 * Items of the super app's widget list. Each item names its view type (its layout id), which the
 * list adapter uses to pick the holder.
 */
sealed class SuperAppItems {

    abstract val viewType: Int

    /**
     * A section title line of the list.
     *
     * @param value the text shown
     */
    abstract class SectionText(val value: String) : SuperAppItems()

    /**
     * A button line of the list.
     *
     * @param action what a tap does
     */
    abstract class SectionButton(val action: SuperAppAction) : SuperAppItems()

    /**
     * A widget of the list: its [data] and what the list needs of it without looking inside (its
     * type, track code, shown or hidden, size, and when it is updated).
     */
    abstract class Widget(
        val type: String,
        val trackCode: String,
        val isEnabled: Boolean,
        val size: SuperAppWidgetSize,
        val updateOptions: UpdateOptions? = null
    ) : SuperAppItems() {

        abstract val data: SuperAppWidget
    }

    /**
     * The promo of some mini apps: its [type], track code and the ids of the apps it shows
     * ([appIds]); [data] is the promo widget.
     */
    abstract class PromoMenu(
        val type: String,
        val trackCode: String,
        val appIds: List<Long>
    ) : SuperAppItems() {

        abstract val data: SuperAppWidget
    }
}
