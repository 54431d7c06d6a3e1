/*
 * Reports fast-reply carousel analytics to FastReplyAnalytic. It sends the count of text reply
 * children once the carousel is laid out visible, the first horizontal scroll, and the Marusia
 * read bubble once per message id. registerListeners attaches the layout and scroll listeners, and
 * each removes itself after reporting. currentMsgId and reportedMsgId deduplicate the bubble
 * report.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ViewRelatedAnalytic(
    private val carouselView: RecyclerView,
    private val analytic: FastReplyAnalytic
) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalLayoutListener,
    ViewTreeObserver.OnPreDrawListener {
    /**
     * Last non-null message id; changing it clears reportedMsgId.
     */
    private var currentMsgId: String? = null
    /**
     * Id whose bubble was already reported; null means not yet reported for the current message.
     */
    private var reportedMsgId: String? = null

    // Counts the text children of the carousel, skipping the first child
    private fun countTextChildren(rv: RecyclerView): Int {
        return (1 until rv.childCount)
            .map {
                rv.getChildAt(it)
            }.filterIsInstance<TextView>().toList().size
    }

    private fun reportMarusiaView(msgId: String?) {
        if (msgId != null && msgId == reportedMsgId) {
            return
        }
        // Showing only when the first child's holder is MarusiaReadHolder; an empty carousel
        // yields false.
        val marusiaIsShowing =
            carouselView.getChildAt(0)?.let {
                carouselView.getChildViewHolder(it) is FastReplyAdapter.MarusiaReadHolder
            } ?: false
        if (marusiaIsShowing) {
            analytic.onMarusiaReadBubbleShown()
            // Set only after an actual report, so a later call for the same id retries if the
            // bubble was not yet showing.
            reportedMsgId = msgId
        }
    }

    fun registerListeners() {
        carouselView.viewTreeObserver.addOnGlobalLayoutListener(this)
        carouselView.addOnScrollListener(this)
    }

    fun updateMsgId(msgId: String?) {
        if (msgId == null) {
            return
        }
        if (currentMsgId != msgId) {
            reportedMsgId = null
        }
        currentMsgId = msgId
    }

    fun setMsgIdAndReport(msgId: String?) {
        if (msgId == null) {
            return
        }
        if (currentMsgId != msgId) {
            reportedMsgId = null
        }
        currentMsgId = msgId
        reportMarusiaView(msgId)
    }

    override fun onGlobalLayout() {
        // Earlier layouts while hidden or unmeasured keep the listener attached for the next pass.
        if (carouselView.visibility == View.VISIBLE && carouselView.measuredWidth > 0) {
            carouselView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // With one or no child, nothing is reported, though the listener is already removed.
            if (carouselView.childCount > 1) {
                analytic.onRepliesShown(countTextChildren(carouselView))
            }
        }
    }

    override fun onPreDraw(): Boolean {
        carouselView.viewTreeObserver.removeOnPreDrawListener(this)
        analytic.onRepliesShown(countTextChildren(carouselView))
        return true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Scrolls with no horizontal movement are ignored, so only the first horizontal scroll is
        // reported.
        if (dx == 0) {
            return
        }
        carouselView.removeOnScrollListener(this)
        analytic.onScrollDetected()
    }
}
