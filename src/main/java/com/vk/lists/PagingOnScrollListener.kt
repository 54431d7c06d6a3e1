package com.vk.lists

/**
 * All methods have empty defaults, so implementers override only what they need.
 */
interface PagingOnScrollListener {

    /**
     * The values equal RecyclerView's scroll-state constants, but PagingOnScrollListenerWrapper
     * maps them explicitly.
     */
    companion object {
        const val SCROLL_STATE_IDLE: Int = 0

        const val SCROLL_STATE_DRAGGING: Int = 1

        const val SCROLL_STATE_SETTLING: Int = 2
    }


    /**
     * Callback method to be invoked when the RecyclerView has been scrolled. This will be
     * called after the scroll has completed.
     *
     *
     * This callback will also be called if visible item range
     * changes after a layout calculation. In that case, dx and
     * dy will be 0.
     *
     * @param totalItemCount total number of items count
     * @param firstVisiblePosition first visible item position
     * @param lastVisiblePosition last visible item position
     * @param dx The amount of horizontal scroll.
     * @param dy The amount of vertical scroll.
     */
    fun onScroll(
        totalItemCount: Int,
        firstVisiblePosition: Int,
        lastVisiblePosition: Int,
        dx: Int,
        dy: Int
    ) {
    }

    /**
     * Callback method to be invoked when RecyclerView's scroll state changes.
     *
     * @param newState The updated scroll state. One of [SCROLL_STATE_IDLE],
     * [SCROLL_STATE_DRAGGING] or [SCROLL_STATE_SETTLING].
     */
    fun onScrollStateChanged(newState: Int) {
    }
}
