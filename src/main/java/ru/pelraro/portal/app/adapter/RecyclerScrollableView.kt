/*
 * Adapts a RecyclerView to ScrollableView. Offset, range, translation and global-layout calls go
 * straight to the view. Scroll listeners are wrapped in RecyclerView.OnScrollListener objects and
 * kept in a map keyed by the original listener. Clearing removes every scroll listener on the
 * RecyclerView, including ones added elsewhere. scrollFraction holds the last computed visible
 * share of the first item.
 */
package ru.pelraro.portal.app.adapter

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap
import kotlin.math.abs
import ru.pelraro.ui.backdrop.ScrollableView

class RecyclerScrollableView (private val recyclerView: RecyclerView) : ScrollableView {

    private val wrappers = HashMap<ScrollableView.ScrollListener, RecyclerView.OnScrollListener>()
    /**
     * Starts at 1, which treats the first item as fully visible until a negative dy computes a new
     * value.
     */
    private var scrollFraction = 1f

    override fun getView(): View {
        return recyclerView
    }

    override fun getScrollOffset(): Int {
        return recyclerView.computeVerticalScrollOffset()
    }


    override fun getScrollRange(): Int {
        return recyclerView.computeVerticalScrollRange()
    }


    override fun addScrollListener(listener: ScrollableView.ScrollListener) {
        // The listener itself is the map key, so adding the same listener twice adds only one
        // wrapper.
        if (!wrappers.containsKey(listener)) {
            val wrapper = OnScrollListenerWrapper(listener)
            wrappers[listener] = wrapper
            recyclerView.addOnScrollListener(wrapper)
        }
    }


    override fun clearScrollListeners() {
        recyclerView.clearOnScrollListeners()
        wrappers.clear()
    }


    override fun getTranslationY(): Float {
        return recyclerView.translationY
    }


    override fun setTranslationY(translationY: Float) {
        recyclerView.translationY = translationY
    }


    override fun addGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }


    override fun removeGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }


    override fun isAtTop(): Boolean {
        val position = (recyclerView.layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()
        // True for position 0, and also for -1 (RecyclerView.NO_POSITION) when nothing is laid
        // out. The cast throws if the layout manager is not a LinearLayoutManager.
        return position < 1
    }


    /**
     * Only a negative dy recomputes the fraction; any other dy returns the stored value. Example:
     * the first item is 200 px tall with top at -50, so (200 - 50) / 200 = 0.75. If item 0 is not
     * laid out, the previous value stays. With no LinearLayoutManager, the value becomes 0.
     */
    override fun updateScrollFraction(dy: Int): Float {
        if (dy < 0) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager == null || layoutManager !is LinearLayoutManager) {
                scrollFraction = 0f
            } else {
                val child = layoutManager.findViewByPosition(0)
                if (child != null) {
                    val childHeight = child.height
                    // Because of abs, a positive top lowers the fraction by the same amount as a
                    // negative top of equal size.
                    val h = childHeight - abs(child.top)
                    scrollFraction = h.toFloat() / childHeight
                }
            }
        }
        return scrollFraction
    }

    override fun isScrollable(): Boolean {
        return true
    }

    /**
     * Forwards only onScrolled with dx and dy. Scroll-state changes are not passed on.
     */
    inner class OnScrollListenerWrapper(private val wrappedScrollListener: ScrollableView.ScrollListener) :
        RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            wrappedScrollListener.onScrolled(dx, dy)
        }
    }
}
