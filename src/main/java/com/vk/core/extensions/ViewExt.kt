package com.vk.core.extensions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * A lock against repeated clicks: checkAndMaybeLock answers true (locked) while less than delayMs
 * has passed since the last click it let through, and else takes the lock and answers false.
 */
class ViewClickLock(private val delayMs: Long) {
    private var lastClickTime = 0L

    fun checkAndMaybeLock(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < delayMs) return true
        lastClickTime = now
        return false
    }
}

/** The lock that all views' locked click listeners share: one click in 400 ms. */
val viewExtClickLock = ViewClickLock(400L)

/** A shorter lock, for clicks that may follow each other more quickly. */
private val tolerantClickLock = ViewClickLock(150L)

/** Runs action unless a click ran through this lock in the last 150 ms. */
fun withTolerantLock(action: () -> Any?) {
    if (!tolerantClickLock.checkAndMaybeLock()) action()
}

/** A click listener that ignores clicks within 400 ms of the last one that any locked view took. */
fun View.setOnClickListenerWithLock(listener: (View) -> Unit) {
    setOnClickListener { view ->
        if (!viewExtClickLock.checkAndMaybeLock()) listener(view)
    }
}

private val debounceHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs action on the main thread delayMs after the last call with the same token: earlier calls
 * with that token that have not run yet are dropped.
 */
fun debounce(token: Any, delayMs: Long, action: () -> Unit) {
    debounceHandler.removeCallbacksAndMessages(token)
    debounceHandler.postAtTime(action, token, SystemClock.uptimeMillis() + delayMs)
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun TextView.setTextOrHide(text: CharSequence?) {
    this.text = text
    setVisibleOrGone(!text.isNullOrEmpty())
}

fun TextView.setTextSizePixels(size: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
}

fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}

fun View.addPaddingStart(padding: Int) {
    setPaddingRelative(paddingStart + padding, paddingTop, paddingEnd, paddingBottom)
}

fun View.addPaddingEnd(padding: Int) {
    setPaddingRelative(paddingStart, paddingTop, paddingEnd + padding, paddingBottom)
}

private val View.marginParams: ViewGroup.MarginLayoutParams?
    get() = layoutParams as? ViewGroup.MarginLayoutParams

fun View.getMarginStart(): Int = marginParams?.marginStart ?: 0

fun View.getMarginTop(): Int = marginParams?.topMargin ?: 0

fun View.getMarginEnd(): Int = marginParams?.marginEnd ?: 0

fun View.getMarginBottom(): Int = marginParams?.bottomMargin ?: 0

fun View.setMarginStart(margin: Int) {
    val params = marginParams ?: return
    params.marginStart = margin
    layoutParams = params
}

fun View.setMarginTop(margin: Int) {
    val params = marginParams ?: return
    params.topMargin = margin
    layoutParams = params
}

fun View.setMargins(start: Int, top: Int, end: Int, bottom: Int) {
    val params = marginParams ?: return
    params.marginStart = start
    params.topMargin = top
    params.marginEnd = end
    params.bottomMargin = bottom
    layoutParams = params
}

fun View.setLayoutWidth(width: Int) {
    val params = layoutParams ?: return
    params.width = width
    layoutParams = params
}

/** Runs action after every layout of the view. */
fun View.doOnEachLayout(action: (View) -> Unit) {
    addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> action(view) }
}

/** Runs action once, just before the view is next drawn. */
fun View.runOnPreDraw(action: () -> Unit) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (viewTreeObserver.isAlive) viewTreeObserver.removeOnPreDrawListener(this)
            action()
            return true
        }
    })
}

/**
 * Lets modify change what accessibility services learn of the view. The node is both the receiver
 * and the argument of modify, so callers may use either.
 */
fun View.modifyAccessibilityInfo(modify: AccessibilityNodeInfoCompat.(AccessibilityNodeInfoCompat) -> Unit) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.modify(info)
        }
    })
}

/** Names the click action of the node with the given text. */
fun AccessibilityNodeInfoCompat.click(context: Context, @StringRes label: Int) {
    addAction(
        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
            AccessibilityNodeInfo.ACTION_CLICK,
            context.getString(label)
        )
    )
}

/** Announces the node as a button. */
fun AccessibilityNodeInfoCompat.roleButton(@Suppress("UNUSED_PARAMETER") context: Context) {
    className = Button::class.java.name
}

fun View.requestAccessibilityFocus() {
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
}
