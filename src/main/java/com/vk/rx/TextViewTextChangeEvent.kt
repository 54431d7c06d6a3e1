package com.vk.rx

import android.widget.TextView

/**
 * A change of [view]'s text: [count] characters from [start] replaced [before] old ones, giving
 * [text].
 */
data class TextViewTextChangeEvent(
    val view: TextView,
    private val text: CharSequence,
    val start: Int,
    val before: Int,
    val count: Int
) {
    /** The whole text after the change. */
    fun text(): CharSequence = text
}
