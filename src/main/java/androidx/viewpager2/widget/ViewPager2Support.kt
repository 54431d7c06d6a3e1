/*
 * Moves the pager's inner RecyclerView straight to the current item, after marking the scroll as
 * programmatic.
 */
package androidx.viewpager2.widget

import androidx.annotation.UiThread

/**
 * Scrolls a [ViewPager2] back to its current item.
 */
@UiThread
object ViewPager2Support {
    @JvmStatic
    fun scrollToCurrentItem(viewPager: ViewPager2) {
        val recyclerView = viewPager.mRecyclerView ?: return
        val scrollEventAdapter = viewPager.mScrollEventAdapter ?: return
        val currentItem = viewPager.currentItem
        val itemCount = viewPager.adapter?.itemCount ?: 0
        // A missing or empty adapter gives an itemCount of 0, so nothing scrolls.
        if (currentItem in 0 until itemCount) {
            scrollEventAdapter.notifyProgrammaticScroll(currentItem, false)
            recyclerView.scrollToPosition(currentItem)
        }
    }
}
