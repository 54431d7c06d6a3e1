package com.vk.superapp.browser.internal.ui.menu.hints

import com.vk.core.util.Dismissable

internal object ActionMenuHintsHelper {

    /**
     * The flag lives in an object, so it holds once per process and is never reset; after one
     * successful show no later call shows the hint.
     */
    private var hintShown = false

    /**
     * Checks if the hint has been shown. In case it hasn't been and the [showListener]
     * is not null - calls the [showListener] to show the hint and returns its result.
     * In case the hint had been shown - returns null.
     *
     * @see [showListener] - a method where the actual hint-showing logic should take place.
     *
     * @return [Dismissable] instance to help take the hint out of the screen or NULL in case
     * the hint has already been shown.
     */
    fun show(showListener: (() -> Dismissable?)? = null): Dismissable? = if (hintShown) {
        null
    } else {
        // The flag is set only when the listener returns a non-null Dismissable, so a null
        // listener or a null result leaves the hint eligible for the next call.
        showListener?.invoke()?.also {
            hintShown = true
        }
    }
}
