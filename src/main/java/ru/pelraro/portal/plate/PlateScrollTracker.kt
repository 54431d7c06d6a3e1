/*
 * Reports, for each plate view, each new furthest card that scrolls onto the screen. trackScroll
 * finds the last visible child of the container. When that index is higher than the one stored for
 * the view, it records the index and calls state.onCardShown. onViewDetached drops the stored
 * index and hands it to state.onTrackingFinished. The logger and the status bar height are looked
 * up lazily and cached on the instance.
 */
package ru.pelraro.portal.plate

import android.content.Context
import android.view.View
import android.view.ViewGroup

import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.logger.Logger

class PlateScrollTracker {

    companion object {
        private const val DEFAULT_APP_ID = "PortalApp"
    }

    /**
     * Keyed by view.hashCode() and holds the highest card index already reported for that view.
     */
    private val cardIndexByView: MutableMap<Int, Int> = mutableMapOf()

    private var logger: Logger? = null

    private var appId: String? = null

    private var statusBarHeight: Int? = null

    private fun resolveAppId(): String = appId ?: DEFAULT_APP_ID

    private fun resolveLogger(): Logger {
        // The logger is cached after the first call, so a later change of appId does not change
        // the logger in use.
        return logger ?: Portal.getLogger(resolveAppId()).also { logger = it }
    }

    private fun getStatusBarHeight(context: Context): Int {
        statusBarHeight?.let { return it }
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Falls back to 0 when the system dimen is not found, and the result is cached either way.
        return (if (resourceId != 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0)
            .also { statusBarHeight = it }
    }

    private fun isViewVisibleOnScreen(view: View): Boolean {
        if (!view.isShown) return false

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewBottom = location[1] + view.height
        val screenHeight = view.resources.displayMetrics.heightPixels

        val context = view.context
        val statusBarHeight = getStatusBarHeight(context)

        // Example: a view with top 1800 and height 300 ends at 2100. With a status bar of 60 and a
        // screen of 2160, 2100 - 60 = 2040 < 2160, so the view counts as visible.
        return viewBottom - statusBarHeight < screenHeight
    }

    // Index of the last child card visible on screen, or -1 if there is none
    private fun findVisibleCardIndex(view: View): Int {
        val container = view as? ViewGroup ?: run {
            resolveLogger().debug("Given view is not ViewGroup")
            return -1
        }

        // Scanning from the last child makes the first match the furthest visible card.
        for (index in container.childCount - 1 downTo 0) {
            val card = container.getChildAt(index)
            if (isViewVisibleOnScreen(card)) return index
        }

        return -1
    }

    fun onViewDetached(view: View, state: PlateState) {
        val lastTrackedIndex = cardIndexByView.remove(view.hashCode())
        // lastTrackedIndex is null when the view was never recorded.
        state.onTrackingFinished(view, lastTrackedIndex)
    }

    fun trackScroll(view: View, state: PlateState) {
        appId = state.appId

        if (state.type != Type.SUCCESS) {
            return
        }

        val viewId = view.hashCode()
        // The default of -1 lets card 0 count as new on the first call.
        val lastTrackedIndex = cardIndexByView[viewId] ?: -1
        val currentVisibleIndex = findVisibleCardIndex(view)

        if (currentVisibleIndex > lastTrackedIndex) {
            resolveLogger().info("Detected scroll to card with index $currentVisibleIndex")
            cardIndexByView[viewId] = currentVisibleIndex

            // findVisibleCardIndex returns a non-negative index only after the ViewGroup check has
            // passed.
            val visibleCard = (view as ViewGroup).getChildAt(currentVisibleIndex)
            state.onCardShown(view, visibleCard, currentVisibleIndex)
        }
    }
}
