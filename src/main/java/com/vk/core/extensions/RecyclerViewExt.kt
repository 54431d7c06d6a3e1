/*
 * Extension helpers for RecyclerView cover wrapping views as holders, looking up holders and
 * decorations, diff dispatch, debounced data observation, keeping scroll position and reacting to
 * drag start. The observeData variants route every adapter notification into one debounce call
 * keyed by a token created per registration. The safe functions run their work at once unless a
 * layout pass is in progress, and otherwise re-post themselves until it ends.
 */
package com.vk.core.extensions

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder is abstract, so an empty anonymous subclass is the minimal wrapper.
 */
fun View.asViewHolder() : RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(this@asViewHolder) {}

fun RecyclerView.getChildVh(pos: Int): RecyclerView.ViewHolder? {
    // Returns null when there is no layout manager or no laid-out view at pos, for example an item
    // scrolled off screen.
    return layoutManager?.findViewByPosition(pos)?.takeIf { layoutParams != null }?.let(::getChildViewHolder)
}

/**
 * @return значение [RecyclerView.LayoutManager.getDecoratedTop],
 * а если [LayoutManager] == null, то 0
 */
fun RecyclerView.getDecoratedTop(child: View?): Int {
    // A null child yields 0, the same as a missing layout manager.
    child ?: return 0
    return layoutManager?.getDecoratedTop(child) ?: 0
}

/**
 * Only LinearLayoutManager and its subclasses report stackFromEnd; any other manager gives false.
 */
val RecyclerView.isStackFromBottom get() = (layoutManager as? LinearLayoutManager)?.stackFromEnd ?: false

fun RecyclerView.Adapter<*>.notifyChanged(res: DiffUtil.Callback) {
    // The one-argument calculateDiff detects moves and computes on the calling thread before
    // dispatching.
    DiffUtil.calculateDiff(res).dispatchUpdatesTo(this)
}

fun <T : RecyclerView.ViewHolder> RecyclerView.Adapter<T>.observeData(callback: () -> Unit) {
    // A new token per call keeps separate observers from debouncing each other.
    val debounceToken = Any()
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

        private fun invokeCallback() {
            // All six notification kinds end here, so a burst such as an insert followed by a
            // change leads to one debounced callback.
            debounce(debounceToken, 16L, callback)
        }

        override fun onChanged() {
            invokeCallback()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            invokeCallback()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            invokeCallback()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            invokeCallback()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            invokeCallback()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            invokeCallback()
        }

    })
}

/**
 * Observes only the adapter set at call time; with no adapter nothing is registered, and a later
 * adapter swap is not seen.
 */
fun RecyclerView.observeData(callback: () -> Unit) {
    val debounceToken = Any()
    adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

        private fun invokeCallback() {
            debounce(debounceToken, 16L, callback)
        }

        override fun onChanged() {
            invokeCallback()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            invokeCallback()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            invokeCallback()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            invokeCallback()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            invokeCallback()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            invokeCallback()
        }

    })
}

/**
 * Функция предназначена для сохранения/восстановления позиции прокрутки.
 */
inline fun RecyclerView.rememberScrollPosition(body: () -> Unit) {
    // State is saved before body and restored after, so scroll changes made inside body are
    // undone; with no layout manager nothing happens.
    val layoutManagerState = layoutManager?.onSaveInstanceState()
    body()
    layoutManager?.onRestoreInstanceState(layoutManagerState)
}

/**
 * The listener is never removed and fires on every change into the dragging state.
 */
inline fun RecyclerView.runOnStartDragging(crossinline callback: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                callback()
            }
        }
    })
}

fun RecyclerView.safeDoActionWhileNotComputingLayout(action: () -> Unit) {
    // Each posted retry checks isComputingLayout again, so action may run several messages later.
    if (!isComputingLayout) action() else post { safeDoActionWhileNotComputingLayout(action) }
}

/*
 * Вызывает [RecyclerView.Adapter.notifyDataSetChanged] сразу, а если RecyclerView сейчас считает layout,
 * откладывает вызов через post.
 */
fun RecyclerView.safeNotifyDataSetChanged() {
    // The adapter is read only when the call actually runs, so a deferred call uses the adapter
    // current at that time.
    if (!isComputingLayout) adapter?.notifyDataSetChanged() else post { safeNotifyDataSetChanged() }
}

/**
 * noinline is required because the lambda is passed on as a value.
 */
inline fun RecyclerView.safeUpdateAdapter(noinline action: () -> Unit) {
    safeDoActionWhileNotComputingLayout(action)
}

/**
 * The found view is cast to T, so the caller's choice of T must match the view's real class.
 */
inline fun <reified T : View> RecyclerView.ViewHolder.view(@IdRes id: Int): T = itemView.findViewById(id)
