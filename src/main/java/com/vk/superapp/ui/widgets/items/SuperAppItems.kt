package com.vk.superapp.ui.widgets.items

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
}
