package com.vk.superapp.utils

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Keeps one gesture on a list in one direction: once a drag leans more sideways than along the
 * list (or the other way round), the list stops taking the other direction for the rest of the
 * gesture, so a horizontal row inside a vertical list does not scroll both ways at once.
 */
class SingleScrollDirectionEnforcer private constructor() : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {

    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    private var pointerId = -1
    private var initialX = 0
    private var initialY = 0
    private var lastX = 0
    private var lastY = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val layoutManager = recyclerView.layoutManager ?: return
            val canScrollHorizontally = layoutManager.canScrollHorizontally()
            val canScrollVertically = layoutManager.canScrollVertically()
            if (canScrollHorizontally != canScrollVertically) {
                // A drag that started mostly against the list's own direction is given up.
                val dx = abs(lastX - initialX)
                val dy = abs(lastY - initialY)
                if ((canScrollHorizontally && dy > dx) || (canScrollVertically && dx > dy)) {
                    recyclerView.stopScroll()
                }
            }
        }
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pointerId = e.getPointerId(0)
                initialX = (e.x + 0.5f).toInt()
                initialY = (e.y + 0.5f).toInt()
                lastX = initialX
                lastY = initialY
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = e.actionIndex
                pointerId = e.getPointerId(index)
                initialX = (e.getX(index) + 0.5f).toInt()
                initialY = (e.getY(index) + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                if (index >= 0) {
                    lastX = (e.getX(index) + 0.5f).toInt()
                    lastY = (e.getY(index) + 0.5f).toInt()
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

    companion object {
        /** Puts the rule on [recyclerView] for as long as it lives. */
        fun attach(recyclerView: RecyclerView) {
            val enforcer = SingleScrollDirectionEnforcer()
            recyclerView.addOnScrollListener(enforcer)
            recyclerView.addOnItemTouchListener(enforcer)
        }
    }
}
