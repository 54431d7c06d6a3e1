/*
 * Shows top and bottom shadow views on a RecyclerView only when content lies beyond that edge,
 * hiding each one within shadowOffset pixels of it. It tracks a running vertical offset from
 * scroll events and re-reads it from the view on every scroll state change. Visibility is first
 * set on the next scroll event, not on attach.
 */
package com.vk.lists

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewShadows(
    private val listView: RecyclerView,
    private val topShadowView: View?,
    private val bottomShadowView: View?,
    private val shadowOffset: Int
) : RecyclerView.OnScrollListener() {
    private var scrollOffset = listView.computeVerticalScrollOffset()

    private fun updateBottomShadow() {
        val bottomShadowView = bottomShadowView
        if (bottomShadowView != null) {
            // The distance left to the bottom is range minus offset minus extent; with range 1000,
            // offset 600 and extent 400 it is 0, so the shadow is hidden.
            val allScroll = listView.computeVerticalScrollRange() - listView.computeVerticalScrollOffset()
            val currentScroll = allScroll - listView.computeVerticalScrollExtent()
            bottomShadowView.visibility = if ((currentScroll <= shadowOffset)) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun updateTopShadow() {
        topShadowView?.visibility = if (scrollOffset <= shadowOffset) View.INVISIBLE else View.VISIBLE
    }

    fun attach() {
        // Removing first keeps repeated attach calls from registering the listener twice.
        listView.removeOnScrollListener(this)
        listView.addOnScrollListener(this)
    }

    fun detach() {
        listView.removeOnScrollListener(this)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        scrollOffset = listView.computeVerticalScrollOffset()
        updateTopShadow()
        updateBottomShadow()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The offset is summed from dy between state changes, where it is re-read from the view.
        scrollOffset += dy
        updateTopShadow()
        updateBottomShadow()
    }

    companion object {
        fun attachBottomShadow(listView: RecyclerView, bottomShadowView: View, shadowOffset: Int = 0): RecyclerViewShadows {
            return RecyclerViewShadows(listView, null, bottomShadowView, shadowOffset).apply {
                attach()
            }
        }

        fun attachTopShadow(listView: RecyclerView, topShadowView: View, shadowOffset: Int = 0): RecyclerViewShadows {
            return RecyclerViewShadows(listView, topShadowView, null, shadowOffset).apply {
                attach()
            }
        }
    }
}
