package com.vk.superapp.browser.internal.ui.menu.action

/**
 * One menu slot that shows [onAction] while [state] is true and [offAction] otherwise. The state
 * is read anew each time, so changing its source is enough to switch the shown action.
 */
internal class Toggle<T>(
    private val state: () -> Boolean,
    private val onAction: T,
    private val offAction: T
) {
    val action: T get() = if (state()) onAction else offAction
}
