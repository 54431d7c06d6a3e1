package ru.pelraro.utils

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Sets an accessibility delegate that keeps the default behaviour and runs the hooks after it:
 * onInitializeAccessibilityNodeInfo once the node info is filled, onFocusChangedCallback for each
 * event the view sends (callers pick the focus events by their type). Replaces any delegate set
 * before.
 */
fun View.setAccessibilityDelegateCompatWithDefaults(
    onInitializeAccessibilityNodeInfo: (view: View?, info: AccessibilityNodeInfoCompat?) -> Unit = { _, _ -> },
    onFocusChangedCallback: (view: View?, event: AccessibilityEvent?) -> Unit = { _, _ -> }
) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            onInitializeAccessibilityNodeInfo.invoke(host, info)
        }

        override fun sendAccessibilityEventUnchecked(host: View, event: AccessibilityEvent) {
            super.sendAccessibilityEventUnchecked(host, event)
            onFocusChangedCallback.invoke(host, event)
        }
    })
}
