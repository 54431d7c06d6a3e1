/*
 * Puts a RecyclerView in as the content of an AbstractPaginatedView and exposes dataInfoProvider
 * for PaginationHelper. The item count comes from whichever adapter is set. The next-page callback
 * is wrapped in a scroll listener, which is replaced on each call. dispatchDraw lets the optional
 * decoration paint last.
 */
package com.vk.lists

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A paginated list over a RecyclerView. Its DataInfoProvider tells the pagination helper how many
 * items the adapter holds and calls it back when the user scrolls near the end.
 */
open class RecyclerPaginatedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractPaginatedView(context, attrs, defStyle) {

    /**
     * Draws over the whole paginated view after its children, whichever state it shows.
     */
    interface Decoration {
        fun onDispatchDrawOver(canvas: Canvas, parent: RecyclerPaginatedView)
    }

    val recyclerView: RecyclerView = RecyclerView(context)

    var decoration: Decoration? = null

    val dataInfoProvider: PaginationHelper.DataInfoProvider = object : PaginationHelper.DataInfoProvider {
        // The scroll listener now installed, so the next call can remove it and at most one stays
        // attached.
        private var listener: RecyclerView.OnScrollListener? = null

        // With no adapter set, the count is 0.
        override fun getItemCount(): Int = recyclerView.adapter?.itemCount ?: 0

        override fun setOnNextPageNeededListener(loadingStartOffset: Int, listener: Runnable?) {
            this.listener?.let { recyclerView.removeOnScrollListener(it) }
            this.listener = listener?.let {
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        val last = RecyclerViewUtil.getLastVisiblePosition(recyclerView)
                        // With 30 items and offset 5, the callback fires once the last visible
                        // position is 24 or more. It fires on every scroll event in that range, so
                        // PaginationHelper.loadNext must skip repeated calls while a page is
                        // loading.
                        if (last != RecyclerView.NO_POSITION && last >= getItemCount() - 1 - loadingStartOffset) {
                            it.run()
                        }
                    }
                }
            }
            this.listener?.let { recyclerView.addOnScrollListener(it) }
        }
    }

    init {
        setContentView(recyclerView)
    }

    override fun initLayoutManager(layoutType: LayoutType): LayoutManagerBuilder = LayoutManagerBuilder {
        recyclerView.layoutManager = when (layoutType) {
            // Only the linear layout is handled; it sets the manager on the inner list.
            LayoutType.LINEAR -> LinearLayoutManager(context)
        }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        decoration?.onDispatchDrawOver(canvas, this)
    }
}
