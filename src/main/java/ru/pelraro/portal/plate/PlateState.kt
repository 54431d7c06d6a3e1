package ru.pelraro.portal.plate

import android.view.View
import android.view.ViewGroup

/**
 * A plate of a portal app shown above the letter list (its cards in a row), as the scroll tracker
 * sees it: whose it is, whether its content loaded, and what to tell it when cards are seen.
 */
interface PlateState {

    /** The app that shows the plate. */
    val appId: String

    val type: Type

    /** Inflates the plate's view for [parent], not attached to it. */
    fun createView(parent: ViewGroup): View

    /** The card at [index] of [plateView] came into sight for the first time since attach. */
    fun onCardShown(plateView: View, card: View, index: Int)

    /** [plateView] left the list; [lastShownIndex] is the furthest card seen, null if none. */
    fun onTrackingFinished(plateView: View, lastShownIndex: Int?)
}
