/*
 * Helpers that attach accessibility behaviour to views: a check for an active spoken-feedback
 * service, a delegate assembled from optional callbacks, and thin wrappers that relabel the click
 * action and set a state description. The delegate builder wraps AccessibilityDelegateCompat so
 * that each hook keeps its default behaviour unless a caller's lambda takes it over. Installing a
 * delegate replaces any delegate the view already had.
 */
package ru.pelraro.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import kotlin.jvm.JvmStatic

object AccessibilityUtils {

    /**
     * Command run for the relabelled click action; it triggers the view's normal click handling
     * and returns true so the action is reported as performed.
     */
    private val viewClickPerformer = { view: View, _: AccessibilityViewCommand.CommandArguments? -> view.performClick(); true }

    /**
     * Returns false when the manager is missing or accessibility is off, and true only if at least
     * one enabled service gives spoken feedback, so services with other feedback types alone do
     * not count.
     */
    @JvmStatic
    fun Context.isAccessibilityServiceActive(): Boolean = (getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?)
        ?.run { isEnabled && getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isNotEmpty() }
        ?: false

    @JvmStatic
    fun View.setAccessibilityDelegate(accessibilityDelegateCompat: AccessibilityDelegateCompat) {
        ViewCompat.setAccessibilityDelegate(this, accessibilityDelegateCompat)
    }

    /**
     * Builds a delegate from optional callbacks; omitted ones are no-ops or return false, so a
     * call with no arguments behaves like the default delegate.
     */
    @JvmStatic
    fun View.setAccessibilityDelegateCompat(
        sendAccessibilityEvent: (host: View, eventType: Int) -> Unit = { _, _ -> },
        sendAccessibilityEventUnchecked: (host: View, event: AccessibilityEvent) -> Unit = { _, _ -> },
        onPopulateAccessibilityEvent: (host: View, event: AccessibilityEvent) -> Unit = { _, _ -> },
        onInitializeAccessibilityEvent: (host: View, event: AccessibilityEvent) -> Unit = { _, _ -> },
        onInitializeAccessibilityNodeInfo: (host: View, info: AccessibilityNodeInfoCompat) -> Unit = { _, _ -> },
        onRequestSendAccessibilityEvent: (host: ViewGroup, child: View, event: AccessibilityEvent) -> Boolean = { _, _, _ -> false },
        performAccessibilityAction: (host: View, action: Int, args: Bundle?) -> Boolean = { _, _, _ -> false }
    ) {
        // Void hooks call the default first and the caller's lambda afterwards, so a lambda sees
        // the event or node info already filled in by the framework.
        val accessibilityDelegateCompat = object : AccessibilityDelegateCompat() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                super.sendAccessibilityEvent(host, eventType)
                sendAccessibilityEvent.invoke(host, eventType)
            }

            override fun sendAccessibilityEventUnchecked(host: View, event: AccessibilityEvent) {
                super.sendAccessibilityEventUnchecked(host, event)
                sendAccessibilityEventUnchecked.invoke(host, event)
            }

            override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onPopulateAccessibilityEvent(host, event)
                onPopulateAccessibilityEvent.invoke(host, event)
            }

            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                onInitializeAccessibilityEvent.invoke(host, event)
            }

            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                onInitializeAccessibilityNodeInfo.invoke(host, info)
            }

            // Short-circuit or: when the lambda returns true the default is skipped and the result
            // is true; only a false lambda lets the default decide.
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup,
                child: View,
                event: AccessibilityEvent
            ): Boolean = onRequestSendAccessibilityEvent.invoke(host, child, event) || super.onRequestSendAccessibilityEvent(host, child, event)

            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                return performAccessibilityAction.invoke(host, action, args) || super.performAccessibilityAction(host, action, args)
            }
        }
        ViewCompat.setAccessibilityDelegate(this, accessibilityDelegateCompat)
    }

    fun View.replaceAccessibilityAction(toDoName: String) {
        ViewCompat.replaceAccessibilityAction(
            this,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            toDoName,
            AccessibilityViewCommand(viewClickPerformer)
        )
    }

    fun View.setStateDescription(stateDescription: String) {
        ViewCompat.setStateDescription(this, stateDescription)
    }
}
