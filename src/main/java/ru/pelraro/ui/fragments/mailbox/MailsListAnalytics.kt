/*
 * Sends mail list events to a list of analytics handlers, starting with a payments handler created
 * in init. Handlers get binding, visible range, item click, end of edit mode and state save and
 * restore events in the order they were added. Each dispatch passes its arguments unchanged. A
 * handler added with addHandler after restoreState has run never receives that restored state.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder

class MailsListAnalytics(context: Context) {

    private val handlers: MutableList<Handler> = ArrayList()

    init {
        handlers += PaymentsAnalyticsHandler(context)
    }

    fun addHandler(handler: Handler) {
        handlers.add(handler)
    }

    fun dispatchHolderBound(holder: MailHeaderViewHolder<*, *>) {
        handlers.forEach { it.onHolderBound(holder) }
    }

    fun dispatchVisibleRange(recyclerView: RecyclerView, adapter: BaseMailMessagesAdapter<*>) {
        (recyclerView.layoutManager as LinearLayoutManager?)?.let { layoutManager ->
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            // With an empty or not yet laid out list the positions are NO_POSITION and nothing is
            // sent. A null layout manager also skips dispatch, but one that is not a
            // LinearLayoutManager makes the cast throw.
            if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                handlers.forEach { it.onVisibleRangeChanged(first, last, adapter) }
            }
        }
    }

    fun logItemOpened(pos: Int, page: Int) {
        handlers.forEach { it.onClickMail(pos, page) }
    }

    fun onEditModeFinished(count: Int) {
        handlers.forEach { it.onSelectActionCancel(count) }
    }

    /**
     * All handlers write into the same Bundle, so their keys must not collide.
     */
    fun saveState(out: Bundle) {
        handlers.forEach { it.saveState(out) }
    }
    fun restoreState(bundle: Bundle) {
        handlers.forEach { it.restoreState(bundle) }
    }

    /**
     * Implementers must supply the range, binding and state callbacks; the click and edit mode
     * cancel callbacks do nothing by default.
     */
    interface Handler {
        fun onVisibleRangeChanged(first: Int, last: Int, adapter: BaseMailMessagesAdapter<*>)
        fun onClickMail(pos: Int, page: Int) {}
        fun onSelectActionCancel(count: Int) {}
        fun onHolderBound(holder: MailHeaderViewHolder<*, *>)
        fun restoreState(bundle: Bundle)
        fun saveState(out: Bundle)
    }
}
