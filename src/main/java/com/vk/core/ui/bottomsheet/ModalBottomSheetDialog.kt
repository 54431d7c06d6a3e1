/*
 * Extends the material bottom sheet dialog so that its heights and drags can be set from outside.
 * The fragment sets snapStrategy, interceptStrategy and expandedOnAppear before the dialog shows.
 * onStart measures the heights and then, if asked, expands the sheet. dispatchTouchEvent turns
 * dragging on or off on each move, and lastTouchY carries the y position from one event to the
 * next.
 */
package com.vk.core.ui.bottomsheet

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vk.core.ui.bottomsheet.internal.ContentSnapStrategy
import com.vk.core.ui.bottomsheet.internal.ModalBottomSheetBehavior

/**
 * The dialog of a ModalBottomSheet: a material bottom sheet whose heights a ContentSnapStrategy
 * may set, and whose drags an InterceptTouchEventsStrategy may leave to the content.
 */
class ModalBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    var snapStrategy: ContentSnapStrategy? = null
    var interceptStrategy: ModalBottomSheetBehavior.InterceptTouchEventsStrategy? = null
    var expandedOnAppear: Boolean = false

    /**
     * Raw screen y of the last down or move event.
     */
    private var lastTouchY = 0f
    /**
     * One object, reused: the strategy writes its heights into it on each measure.
     */
    private val outParams = ContentSnapStrategy.OutParams()

    override fun onStart() {
        super.onStart()
        // Heights are set before the expand, so the expanded state uses the new offset.
        invalidateSheetState()
        if (expandedOnAppear) behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** Measures the sheet's heights again with the snap strategy, after its content changed. */
    fun invalidateSheetState() {
        // Without a strategy the sheet keeps the material default heights.
        val strategy = snapStrategy ?: return
        val sheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val parent = sheet.parent as? View ?: return
        val parentHeight = parent.height
        // Before the first layout the parent is 0 high. The measure is retried from a posted
        // runnable until the parent has a height.
        if (parentHeight == 0) {
            parent.post { invalidateSheetState() }
            return
        }
        // For example, a 2000px parent with a 1200px sheet leaves 800 unused, and a sheet taller
        // than its parent gives 0.
        strategy.onViewSizeChanged(
            unusedHeight = (parentHeight - sheet.height).coerceAtLeast(0),
            availableHeight = parentHeight,
            parentHeight = parentHeight,
            parentWidth = parent.width,
            params = outParams
        )
        // The material behaviour only uses expandedOffset when fitToContents is off, so this must
        // come before the offset is set.
        behavior.isFitToContents = false
        behavior.expandedOffset = outParams.maxHeight
        behavior.peekHeight = outParams.snapHeight
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val strategy = interceptStrategy
        if (strategy != null) {
            when (ev.actionMasked) {
                // A down only records the position, and the sheet's draggable state stays as it
                // was.
                MotionEvent.ACTION_DOWN -> lastTouchY = ev.rawY
                MotionEvent.ACTION_MOVE -> {
                    // For example, from 500 to 480 gives deltaY -20, a move up.
                    val deltaY = ev.rawY - lastTouchY
                    lastTouchY = ev.rawY
                    // Worked out again on every move, so the sheet can let go of a drag and take
                    // it back within one gesture. The event is passed on either way.
                    behavior.isDraggable = strategy.isNeedToIntercept(behavior.state, deltaY)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
