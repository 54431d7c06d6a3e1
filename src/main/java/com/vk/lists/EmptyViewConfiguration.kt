package com.vk.lists

/**
 * Supplies the non-null message for the empty view.
 */
interface EmptyViewConfiguration {
    fun getErrorMessage(): CharSequence
}
