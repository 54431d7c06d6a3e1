package com.vk.superapp.ui.utils

import android.text.InputFilter
import android.text.Spanned

/** Cuts a text longer than [maxLength] characters to that length, its last one an ellipsis. */
class EllipsisLengthFilter(private val maxLength: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val keep = maxLength - (dest.length - (dend - dstart))
        return when {
            keep >= end - start -> null
            keep <= 0 -> ""
            else -> source.subSequence(start, start + keep - 1).toString() + ELLIPSIS
        }
    }

    private companion object {
        const val ELLIPSIS = "\u2026"
    }
}
