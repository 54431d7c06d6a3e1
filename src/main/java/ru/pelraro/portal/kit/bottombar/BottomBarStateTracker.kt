/*
 * Records whether the bottom bar is expanded by listening to its collapse events, from
 * construction until detach() is called. The flag starts as true and can be saved to and restored
 * from a Bundle across recreation.
 */
package ru.pelraro.portal.kit.bottombar

import android.os.Bundle
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar

class BottomBarStateTracker(private val bottomBar: BottomBar) : BottomBar.CollapsingListener {

    private var bottomBarShown = true

    init {
        // Registration happens in the constructor, so detach() is needed to stop the bar from
        // holding this tracker.
        bottomBar.addCollapsingListener(this)
    }

    private fun Bundle.readBottomBarShown(): Boolean = getBoolean(KEY_BOTTOM_BAR_SHOWN)
    private fun Bundle.writeBottomBarShown(value: Boolean) = putBoolean(KEY_BOTTOM_BAR_SHOWN, value)

    override fun onExpanded() {
        bottomBarShown = true
    }

    override fun onCollapsed() {
        bottomBarShown = false
    }

    override fun onAnimationFrame(animatedFrame: Float, animationType: AnimationType) {
        // do nothing
    }

    fun isBottomBarShown(): Boolean = bottomBarShown

    fun saveState(outState: Bundle) = outState.writeBottomBarShown(bottomBarShown)

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle means shown, but a bundle without the key reads as false, because
        // getBoolean defaults to false.
        bottomBarShown = savedInstanceState?.readBottomBarShown() ?: true
    }

    fun detach() {
        bottomBar.removeCollapsingListener(this)
    }

    companion object {
        private const val KEY_BOTTOM_BAR_SHOWN = "is_bottom_bar_shown"
    }
}
