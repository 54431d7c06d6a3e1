package ru.pelraro.portal.kit.backdrop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.backdrop.BackDropStateListener

/**
 * The backdrop of a screen: the back layout with the apps behind a front layout that the list
 * scrolls in and that is dragged open and closed. The screen hands it its list and its saved state.
 */
interface BackDropDelegate {

    /** The screen made its views; [recyclerView] is the list the front layout scrolls. */
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        recyclerView: RecyclerView
    )

    /** Attaches the backdrop and puts it back in the saved open or closed state. */
    fun onRestoreInstanceState(saveInstanceState: Bundle?)

    fun onSaveInstanceState(outState: Bundle)

    fun addStateListener(backDropStateListener: BackDropStateListener)

    fun removeStateListener(backDropStateListener: BackDropStateListener)

    /** The backdrop's state, with the bottom sheet's numbers (3 expanded, 4 collapsed). */
    fun getBackDropState(): Int

    /** Whether a custom theme is on; the status bar icons follow the backdrop only then. */
    fun setThemeOn(isThemeOn: Boolean)

    /** Forgets the scroll of the list, so the front layout starts from the top again. */
    fun resetScroll()

    /** Closes the backdrop: the front layout slides back over the apps. */
    fun close()
}
