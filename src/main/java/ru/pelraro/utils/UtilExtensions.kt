/*
 * Extension and helper functions for Android views, resources and collections. They cover
 * window-inset listeners that add system-window insets to a view's starting margins or padding, a
 * margin setter where -1 keeps the current value, size-bucket and kilobyte formatting, on-screen
 * geometry, resource-based URI and theme lookups, null-guard combinators, in-place list reordering
 * and query-parameter extraction. The inset listeners capture margins or padding when they are
 * installed and add insets to those captured values on every dispatch, so they should be installed
 * after the layout values are final.
 */
package ru.pelraro.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import kotlin.jvm.internal.Ref
import ru.pelraro.util.log.Log

private val log = Log.getLog("UtilExtensions")

fun View.setMarginInsetsListener(vararg insetsToApply: Insets) {
    // The cast fails unless the view's layout params are MarginLayoutParams, so the view must sit
    // in a parent that supplies them.
    val params: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams

    // Base margins are captured once here, so each dispatch recomputes from them instead of
    // stacking insets onto margins already changed by an earlier dispatch.
    val leftMargin: Int = params.leftMargin
    val topMargin: Int = params.topMargin
    val rightMargin: Int = params.rightMargin
    val bottomMargin: Int = params.bottomMargin

    setOnApplyWindowInsetsListener { v, insets ->
        insetsToApply.forEach { inset: Insets ->
            when (inset) {
                Insets.LEFT -> v.setMargins(left = leftMargin + insets.systemWindowInsetLeft)
                Insets.TOP -> v.setMargins(top = topMargin + insets.systemWindowInsetTop)
                Insets.RIGHT -> v.setMargins(right = rightMargin + insets.systemWindowInsetRight)
                Insets.BOTTOM -> v.setMargins(bottom = bottomMargin + insets.systemWindowInsetBottom)
            }
        }

        // Returning the same insets leaves them unconsumed for other views.
        insets
    }
}

fun View.setPaddingInsetsListener(insetsToApply: Array<Insets>, shouldAdoptHeight: Boolean) {
    val paddingLeft: Int = paddingLeft
    val paddingTop: Int = paddingTop
    val paddingRight: Int = paddingRight
    val paddingBottom: Int = paddingBottom

    // A mutable holder lets the listener lambda update the remembered height, which is 0 if the
    // view has not been measured yet.
    val defHeight: Ref.IntRef = Ref.IntRef()
    defHeight.element = measuredHeight

    setOnApplyWindowInsetsListener { v, insets ->
        if(defHeight.element == 0)
            defHeight.element = v.measuredHeight
        var height:Int = defHeight.element
        var left:Int = paddingLeft
        var top:Int = paddingTop
        var right:Int = paddingRight
        var bottom:Int = paddingBottom

        insetsToApply.forEach { inset: Insets ->
            when (inset) {
                Insets.LEFT -> left += insets.systemWindowInsetLeft
                // Top and bottom insets also enlarge the height, e.g. a measured 56px with a 24px
                // top inset gives 80px; an unknown height of 0 is left alone.
                Insets.TOP -> {
                    top += insets.systemWindowInsetTop
                    //workaround for translucent statuses
                    if(height != 0) height += insets.systemWindowInsetTop
                }
                Insets.RIGHT -> right += insets.systemWindowInsetRight
                Insets.BOTTOM -> {
                    bottom += insets.systemWindowInsetBottom
                    //workaround for translucent statuses
                    if(height != 0) height += insets.systemWindowInsetBottom
                }
            }
        }

        v.setPadding(left, top, right, bottom)
        // Height is written only when requested and known.
        if(shouldAdoptHeight && height != 0) v.layoutParams.height = height
        insets
    }
}

/**
 * -1 means keep the current margin, so -1 itself can't be set; e.g. setMargins(top = 24) changes
 * only the top margin.
 */
fun View.setMargins(left:Int = -1, top:Int = -1, right:Int = -1, bottom:Int = -1) {
    val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
    marginLayoutParams.setMargins(
            if (left == -1) marginLayoutParams.leftMargin else left,
            if (top == -1) marginLayoutParams.topMargin else top,
            if (right == -1) marginLayoutParams.rightMargin else right,
            if (bottom == -1) marginLayoutParams.bottomMargin else bottom)
}

/**
 * Sets only the margins given; the others keep their current values.
 */
fun View.setMarginsWithDefaults(leftDimen: Int = -1, top: Int = -1, rightDimen: Int = -1, bottomDimen: Int = -1) {
    setMargins(leftDimen, top, rightDimen, bottomDimen)
}

/**
 * Maps a byte count to a kilobyte bucket, dividing by 1024 with truncation: 30000 bytes is 29 KB,
 * labelled "[20, 30]". 9750 KB or more gives "9750+", and negative input returns a fixed marker
 * string.
 */
fun getSizeRangeLabel(maxSizeBytes: Int): String {
    // range boundaries in kilobytes
    val ranges = sequenceOf(0, 10, 20, 30, 40, 50, 75) +
            (100 until 2000 step 50).asSequence() +
            (2000 until 10000 step 250).asSequence()

    return if(maxSizeBytes < 0) "WTF"
    else ranges.findRangeLabel(maxSizeBytes / 1024)
}

/**
 * Divides by 1024 before formatBytes, which divides by 1024 again.
 */
fun Long.formatSizeKb(): String = (this / 1024).formatBytes()

private fun Sequence<Int>.findRangeLabel(actual: Int): String {
    // Pairs each boundary with the next, so the sequence is iterated more than once; the constant
    // sequence built above allows that.
    val selection = this
            .zip(drop(1)) //select N and N+1 member
            .find { //select range [N, N+1) that contains
                it.first <= actual && actual < it.second //actual value
            }

    // No pair matches when actual is at or beyond the last boundary.
    return if(selection != null)
        "[${selection.first}, ${selection.second}]"
    else
        "${last()}+"
}

fun View.getScreenBounds(): Rect {
    // getLocationOnScreen writes the top-left x and y into this array, and width and height give
    // the far edges.
    val location = intArrayOf(0, 0)
    this.getLocationOnScreen(location)

    return Rect(
            location[0],
            location[1],
            location[0] + this.width,
            location[1] + this.height
    )
}

fun View.getScreenCenter(): Point {
    val location = intArrayOf(0, 0)
    this.getLocationOnScreen(location)

    // Integer halves, so odd sizes round down.
    return Point(location[0] + this.width / 2, location[1] + this.height / 2)
}

fun Context.buildUri(schemaRes: Int, hostRes: Int, path: String = ""): String {
    val scheme = this.resources.getString(schemaRes)
    val host = this.resources.getString(hostRes)

    // No separator is inserted before path, so a non-empty path needs its own leading slash.
    return "$scheme://$host$path"
}

/**
 * Resolving color theme attribute
 */
@ColorInt
fun Context.resolveColorAttr(attrColorId: Int): Int {
    val typedValue = TypedValue()
    val theme = this.theme
    // resolveRefs = true follows attribute references to the final value; the Boolean result is
    // ignored, so an unresolved attribute yields the TypedValue default of 0.
    theme.resolveAttribute(attrColorId, typedValue, true)
    return typedValue.data
}

/**
 * Loads the resource as a vector drawable first and falls back to [ContextCompat.getDrawable].
 */
fun Context.loadVectorDrawable(@DrawableRes drawableRes: Int): Drawable? {
    try {
        // The return inside let exits the function with the vector; a null result or a
        // NotFoundException falls through to the fallback.
        VectorDrawableCompat.create(resources, drawableRes, theme)?.let { return it }
    } catch (resourceNotFoundException: Resources.NotFoundException) {
        log.w("Resource not found, maybe this is ok and it's just not a vector icon", resourceNotFoundException)
    }
    return ContextCompat.getDrawable(this, drawableRes)
}

fun <T, P, K, R> ifAllNotNull(arg1: T?, arg2: P?, arg3: K?, block: (T, P, K) -> R): R? {
    // block runs only when every argument is non-null; a null result can also come from block
    // itself when R is nullable.
    return if (arg1 == null || arg2 == null || arg3 == null) null else block.invoke(arg1, arg2, arg3)
}

fun <T, P, R> ifBothNotNull(arg1: T?, arg2: P?, block: (T, P) -> R): R? {
    return if (arg1 == null || arg2 == null) null else block.invoke(arg1, arg2)
}

fun Long.formatBytes() : String {
    // Below 1024 the value is shown as a two-decimal fraction of 1024, e.g. 512 gives "0.50";
    // otherwise it is the truncated whole number of 1024-units, e.g. 1536 gives "1".
    return if (this < 1024)
        "%.2f".format(this.toFloat() / 1024)
    else
        (this / 1024).toString()//round to klbytes
}

fun <T> MutableList<T>.moveItem(fromPosition: Int, toPosition: Int): MutableList<T> {
    // Both indexes must be valid for the current size.
    if (fromPosition < 0 || fromPosition >= size || toPosition < 0 || toPosition >= size) {
        throw IndexOutOfBoundsException("You're out of range! From=$fromPosition, to=$toPosition, size=$size")
    }
    if (fromPosition == toPosition) {
        return this
    }
    val item = this[fromPosition]
    // Removal happens before insertion, so toPosition indexes the shortened list: moving 0 to 2 in
    // [a, b, c, d] gives [b, c, a, d]. The list is changed in place and returned.
    this.removeAt(fromPosition)
    this.add(toPosition, item)
    return this
}

/**
 * Query parameters of this Uri; a literal "null" value is mapped to null.
 */
fun Uri.getQueryParameters(): Map<String, String?> {
    // LinkedHashMap keeps the keys in the URI's order.
    val map = LinkedHashMap<String, String?>()
    try {
        // For an opaque URI queryParameterNames throws UnsupportedOperationException, which ends
        // here with an empty map; for a repeated key only its first value is kept.
        for (key in queryParameterNames) {
            map[key] = getQueryParameter(key)?.takeUnless { "null" == it }
        }
    } catch (runtimeException: RuntimeException) {
        // parameters read before the failure are kept
    }
    return map
}
