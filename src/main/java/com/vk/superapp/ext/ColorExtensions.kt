/*
 * Resolves a theme color attribute to its value, reusing one TypedValue per thread.
 */
package com.vk.superapp.ext

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

@Suppress("NOTHING_TO_INLINE")
internal inline fun @receiver:AttrRes Int.toColorInt(context: Context): Int {
    val typedValue = typedValueHolder.get()!!
    // Passing true follows references, so data holds the final color.
    context.theme.resolveAttribute(this, typedValue, true)
    return typedValue.data
}

private val typedValueHolder = object : ThreadLocal<TypedValue>() {
    override fun initialValue(): TypedValue {
        return TypedValue()
    }
}
