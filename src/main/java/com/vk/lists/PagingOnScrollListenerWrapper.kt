/*
 * Adapts a PagingOnScrollListener to RecyclerView by translating scroll states and reporting the
 * item count and visible positions on each scroll.
 */
package com.vk.lists

import androidx.recyclerview.widget.RecyclerView

class PagingOnScrollListenerWrapper(val scroll : PagingOnScrollListener) : RecyclerView.OnScrollListener() {

    /**
     * States other than the three mapped ones are not forwarded.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> scroll.onScrollStateChanged(
                PagingOnScrollListener.SCROLL_STATE_IDLE
            )

            RecyclerView.SCROLL_STATE_DRAGGING -> scroll.onScrollStateChanged(
                PagingOnScrollListener.SCROLL_STATE_DRAGGING
            )

            RecyclerView.SCROLL_STATE_SETTLING -> scroll.onScrollStateChanged(
                PagingOnScrollListener.SCROLL_STATE_SETTLING
            )
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val adapter = recyclerView.adapter
        // With no adapter attached, the total is reported as 0.
        val count = adapter?.itemCount ?: 0
        val first = RecyclerViewUtil.getFirstVisiblePosition(recyclerView)
        val last = RecyclerViewUtil.getLastVisiblePosition(recyclerView)

        scroll.onScroll(count, first, last, dx, dy)
    }

    /**
     * Equality follows the wrapped listener, and the exact class check excludes subclasses. Two
     * wrappers around the same listener are therefore equal and share a hash code, so a fresh
     * wrapper matches one already held in an equals-based collection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (PagingOnScrollListenerWrapper::class.java != other?.javaClass) return false

        other as PagingOnScrollListenerWrapper

        if(scroll != other.scroll) return false


        return true
    }

    override fun hashCode(): Int {
        return scroll.hashCode()
    }


}
