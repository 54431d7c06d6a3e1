package ru.pelraro.ads.ui

import android.content.Context
import android.util.TypedValue
import android.view.View
import ru.pelraro.utils.ViewUtils

/** Density-independent pixels to pixels, truncated like [ViewUtils.dpToPx]. */
internal fun dpToPx(dp: Float, context: Context): Int = ViewUtils.dpToPx(dp, context)

internal fun dpToPx(dp: Int, context: Context): Int = ViewUtils.dpToPx(dp.toFloat(), context)

@JvmName("dpToPxOf")
internal fun Int.dpToPx(context: Context): Int = dpToPx(this, context)

/** Like a dimension's pixel size: rounded, and at least one pixel for a non-zero size. */
internal fun dpToPixelSize(dp: Int, context: Context): Int {
    val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
    return if (px > 0f) maxOf(1, (px + 0.5f).toInt()) else 0
}

/** Clicks on [view] reach [action] through [SingleClickListener], so a quick second tap is dropped. */
internal fun setOnSingleClickListener(view: View, action: (View) -> Unit) = view.setSingleClickListener(action)

internal fun View.setSingleClickListener(action: (View) -> Unit) {
    setOnClickListener(object : SingleClickListener() {
        override fun onSingleClick(v: View) = action(v)
    })
}
