package com.vk.core.ui.bottomsheet.internal

/** How a modal bottom sheet shares drag gestures with the content inside it. */
object ModalBottomSheetBehavior {

    /** Decides whether the sheet takes a drag or leaves it to its content (a scrolling list). */
    fun interface InterceptTouchEventsStrategy {
        /**
         * state is the sheet's BottomSheetBehavior state (3 expanded); deltaY the vertical move
         * of the drag since the last event. True lets the sheet take the drag.
         */
        fun isNeedToIntercept(state: Int, deltaY: Float): Boolean
    }
}
