package com.vk.core.ui

/** An adapter that tells [VkDecoration] which line goes above each item and how far apart sections stand. */
interface VkSeparatorProvider {

    /** The line above the item at [position]: 0 none, any other type a separator line. */
    fun getSeparatorType(position: Int): Int

    /** The extra space above the item at [position], in pixels. */
    fun getSectionPadding(position: Int): Int
}
