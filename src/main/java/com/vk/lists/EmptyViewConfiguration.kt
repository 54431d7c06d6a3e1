/*
 * Single-method interface that supplies the CharSequence message for an empty view.
 */
package com.vk.lists

fun interface EmptyViewConfiguration {
    fun getErrorMessage(): CharSequence
}
