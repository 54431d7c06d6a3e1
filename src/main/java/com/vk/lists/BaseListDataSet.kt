/*
 * Holds two separate groups of RecyclerView adapter observers and forwards change notifications to
 * them. The plain notify methods reach the regular observers, and the Pre methods reach the
 * premature ones, so a caller can signal a change before and after it touches its data. Each call
 * is logged under the ListDataSet tag before it is sent. The companion's wrapAdapter builds an
 * observer that turns these notifications into calls on a real adapter, shifting positions by an
 * offset so the data can fill a section that starts partway into that adapter.
 */
package com.vk.lists

import android.util.Log
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListDataSet<T> : DataSet<T> {

    /**
     * Observers reached by the non-Pre methods; registration keeps at most one entry per observer,
     * compared by equals.
     */
    private val observers = ArrayList<RecyclerView.AdapterDataObserver>()
    /**
     * Observers reached only by the Pre methods, kept apart so the two groups can hear of a change
     * at different moments.
     */
    private val prematureObservers = ArrayList<RecyclerView.AdapterDataObserver>()

    fun notifyDataSetChanged() {
        Log.d("ListDataSet", "notifyDataSetChanged")
        for (i in 0 until observers.size) {
            observers[i].onChanged()
        }
    }

    fun notifyDataSetPreChanged() {
        Log.d("ListDataSet", "notifyDataSetPreChanged")
        prematureObservers.forEach {
            it.onChanged()
        }
    }

    /**
     * Single-item notifications are sent as ranges of length 1; for example, position 4 becomes
     * onItemRangeChanged(4, 1).
     */
    fun notifyItemChanged(position: Int) {
        Log.d("ListDataSet", "notifyItemChanged($position)")
        for (i in 0 until observers.size) {
            observers[i].onItemRangeChanged(position, 1)
        }
    }

    fun notifyItemInserted(position: Int) {
        Log.d("ListDataSet", "notifyItemInserted($position)")
        for (i in 0 until observers.size) {
            observers[i].onItemRangeInserted(position, 1)
        }
    }

    /**
     * Sent as a one-item move, which the observer from wrapAdapter turns into an exact adapter
     * move rather than a full refresh.
     */
    fun notifyItemMoved(fromPosition: Int, toPosition: Int) {
        Log.d("ListDataSet", "notifyItemMoved($fromPosition, $toPosition)")
        for (i in 0 until observers.size) {
            observers[i].onItemRangeMoved(fromPosition, toPosition, 1)
        }
    }

    fun notifyItemPreChanged(position: Int) {
        Log.d("ListDataSet", "notifyItemPreChanged($position)")
        prematureObservers.forEach {
            it.onItemRangeChanged(position, 1)
        }
    }

    /**
     * Pre methods mirror the plain ones one for one, but they only reach observers registered
     * through registerPrematureAdapterDataObserver.
     */
    fun notifyItemPreInserted(position: Int) {
        Log.d("ListDataSet", "notifyItemPreInserted($position)")
        prematureObservers.forEach {
            it.onItemRangeInserted(position, 1)
        }
    }

    fun notifyItemPreMoved(fromPosition: Int, toPosition: Int) {
        Log.d("ListDataSet", "notifyItemPreMoved($fromPosition, $toPosition)")
        prematureObservers.forEach {
            it.onItemRangeMoved(fromPosition, toPosition, 1)
        }
    }

    fun notifyItemPreRemoved(position: Int) {
        Log.d("ListDataSet", "notifyItemPreRemoved($position)")
        prematureObservers.forEach {
            it.onItemRangeRemoved(position, 1)
        }
    }

    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
        Log.d("ListDataSet", "notifyItemRangeChanged($positionStart, $itemCount)")
        for (i in 0 until observers.size) {
            observers[i].onItemRangeChanged(positionStart, itemCount)
        }
    }

    /**
     * The payload is passed on unchanged, so an adapter behind the observer receives the same
     * object in its own notifyItemRangeChanged.
     */
    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        Log.d("ListDataSet", "notifyItemRangeChanged($positionStart, $itemCount, $payload)")
        for (i in 0 until observers.size) {
            observers[i].onItemRangeChanged(positionStart, itemCount, payload)
        }
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        Log.d("ListDataSet", "notifyItemRangeInserted($positionStart, $itemCount)")
        for (i in 0 until observers.size) {
            observers[i].onItemRangeInserted(positionStart, itemCount)
        }
    }

    fun notifyItemRangePreChanged(positionStart: Int, itemCount: Int) {
        Log.d("ListDataSet", "notifyItemRangePreChanged($positionStart, $itemCount)")
        prematureObservers.forEach {
            it.onItemRangeChanged(positionStart, itemCount)
        }
    }

    fun notifyItemRangePreInserted(positionStart: Int, itemCount: Int) {
        Log.d("ListDataSet", "notifyItemRangePreInserted($positionStart, $itemCount)")
        prematureObservers.forEach {
            it.onItemRangeInserted(positionStart, itemCount)
        }
    }

    fun notifyItemRangePreRemoved(positionStart: Int, itemCount: Int) {
        Log.d("ListDataSet", "notifyItemRangePreRemoved($positionStart, $itemCount)")
        prematureObservers.forEach {
            it.onItemRangeRemoved(positionStart, itemCount)
        }
    }

    fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        Log.d("ListDataSet", "notifyItemRangeRemoved($positionStart, $itemCount)")
        for (i in 0 until observers.size) {
            observers[i].onItemRangeRemoved(positionStart, itemCount)
        }
    }

    fun notifyItemRemoved(position: Int) {
        Log.d("ListDataSet", "notifyItemRemoved($position)")
        for (i in 0 until observers.size) {
            observers[i].onItemRangeRemoved(position, 1)
        }
    }

    /**
     * Registering an observer that is already present does nothing, so registering it twice never
     * doubles its callbacks.
     */
    fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun registerPrematureAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (!prematureObservers.contains(observer)) {
            prematureObservers.add(observer)
        }
    }

    /**
     * Removing an observer that was never registered leaves the list as it was.
     */
    fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        observers.remove(observer)
    }

    fun unregisterPrematureAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        prematureObservers.remove(observer)
    }

    /**
     * Gives the adapter position of this data set's first item; wrapAdapter asks for it on every
     * notification, so the offset may change between calls.
     */
    interface StartPositionProvider {
        fun startPosition(): Int
    }

    companion object {
        @JvmOverloads
        fun wrapAdapter(
            adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
            startPositionProvider: StartPositionProvider = object : StartPositionProvider {
                override fun startPosition(): Int = 0
            }
        ): RecyclerView.AdapterDataObserver {
            // The observer adds startPosition() to each position but never to counts; with an
            // offset of 3, onItemRangeInserted(2, 5) becomes adapter.notifyItemRangeInserted(5,
            // 5).
            return object : RecyclerView.AdapterDataObserver() {
                /**
                 * A full change has no position to shift and refreshes the whole adapter,
                 * including items outside this data set's section.
                 */
                override fun onChanged() {
                    adapter.notifyDataSetChanged()
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    adapter.notifyItemRangeChanged(startPositionProvider.startPosition() + positionStart, itemCount)
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                    adapter.notifyItemRangeChanged(
                        startPositionProvider.startPosition() + positionStart,
                        itemCount,
                        payload
                    )
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    adapter.notifyItemRangeInserted(startPositionProvider.startPosition() + positionStart, itemCount)
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    // The adapter offers only a single-item move call, so a one-item move from 1
                    // to 4 with offset 2 becomes notifyItemMoved(3, 6), while larger moves fall
                    // back to a full refresh.
                    if (itemCount == 1) {
                        val startPosition = startPositionProvider.startPosition()
                        adapter.notifyItemMoved(startPosition + fromPosition, startPosition + toPosition)
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    adapter.notifyItemRangeRemoved(startPositionProvider.startPosition() + positionStart, itemCount)
                }

            }
        }
    }
}
