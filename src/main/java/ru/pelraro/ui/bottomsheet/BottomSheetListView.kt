/*
 * Lets a ListView inside a dragging parent keep its own gestures: whenever isAtScrollEdge is true,
 * both touch paths ask the parent not to intercept before normal ListView handling.
 */
package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.AbsListView
import android.widget.ListView

class BottomSheetListView(context: Context, p_attrs: AttributeSet) : ListView(context, p_attrs) {

    /**
     * False for a null or empty list; otherwise true once the first row is not flush at the top,
     * e.g. scrolled one pixel.
     */
    private fun isAtScrollEdge(view: AbsListView?): Boolean {
        if (view != null && view.childCount > 0) {
            val isNotTop =
                view.firstVisiblePosition != 0 || view.getChildAt(0).top != 0
            val isAtBottom = isNotTop && view.lastVisiblePosition == view.childCount

            return isNotTop || isAtBottom
        }
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isAtScrollEdge(this)) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isAtScrollEdge(this)) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(ev)
    }

}
