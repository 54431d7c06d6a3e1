/*
 * Drives the horizontal carousel of reply bubbles in the fast-reply panel and turns taps on its
 * items into actions. initView has to run first: it finds the container and creates the adapter
 * and view-related analytic that the other methods use through lateinit fields. Replies arrive
 * either as smart replies or as a single deep reply, and both replace the adapter's whole list.
 * Taps come back through the adapter listener and go to the owning FastReplyView or to
 * smartReplyActionDelegate, which is assigned from outside and must be set before any tap.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.config.BubbleAction
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.ui.fragments.adapter.MarginItemDecorator
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate

class CarouselView(
    private val view: FastReplyView,
    private val analytic: FastReplyAnalytic,
    private val showMarusiaAssistant: Boolean,
    private val showToggleBtn: Boolean,
    private val withFab: Boolean,
    private val fastReplyConfig: FastReplyConfig
) : FastReplyAdapter.ReplyCarouselActionListener {

    internal lateinit var carouselView: ViewGroup
    internal lateinit var smartReplyActionDelegate: SmartReplyActionDelegate<*>
    private lateinit var viewRelAnalyticImpl: ViewRelatedAnalytic
    private lateinit var adapter: FastReplyAdapter

    override fun onReplyClicked(reply: String) {
        analytic.onItemClicked()

        // APPEND puts the bubble text into the edit field and switches to it; OPEN_EDIT opens the
        // full editor with the text; any other value sends the reply at once.
        when (fastReplyConfig.bubbleAction) {
            BubbleAction.APPEND -> {
                view.insertReply(reply)
                view.switchToEdit()
            }
            BubbleAction.OPEN_EDIT -> {
                analytic.onEditClicked()
                smartReplyActionDelegate.onSmartReplyClicked(reply, false)
            }
            else -> {
                analytic.onSendClicked()
                smartReplyActionDelegate.sendSmartReplyEmail(reply)
            }
        }
    }

    override fun onDeeplinkClicked(deeplink: String) {
        smartReplyActionDelegate.openDeeplink(deeplink)
    }

    override fun onMarusiaReadClicked() {
        smartReplyActionDelegate.openMarusiaReadMail()
    }

    override fun onOpenEditClicked() {
        view.switchToEdit()
    }

    fun clearReplies() {
        adapter.replies = emptyList()
        // The whole list changes, so the adapter is refreshed entirely rather than per item.
        adapter.notifyDataSetChanged()
    }

    val hasReplies: Boolean
        get() = adapter.replies.isNotEmpty()

    fun initView(container: View): ViewGroup {
        val context = container.context
        carouselView = container.findViewById(R.id.fast_reply_carousel_container)
        val recycler = carouselView.findViewById<RecyclerView>(R.id.fast_reply_carousel)

        viewRelAnalyticImpl = ViewRelatedAnalytic(recycler, analytic)

        adapter = FastReplyAdapter(context, showMarusiaAssistant, showToggleBtn, this)

        val marginDecorator = MarginItemDecorator.Builder(context).withLastMargin().withRightMarginRes(R.dimen.fab_fade).build()
        recycler.adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler.layoutManager = layoutManager

        // Bottom padding follows the value the handler reports for gesture navigation, so the
        // bubbles stay clear of the system bar.
        GestureNavigationPaddingHandler(carouselView) { verticalPadding ->
            carouselView.setPadding(0, 0, 0, verticalPadding)
        }

        // The decorator is built in every case but added only when a FAB is shown, giving the last
        // item extra right margin so the FAB does not cover it.
        if (withFab) {
            recycler.addItemDecoration(marginDecorator)
        }
        return carouselView
    }

    fun showDeepReply(deepReply: FastReply) {
        adapter.replies = listOf(deepReply)
        adapter.notifyDataSetChanged()
        viewRelAnalyticImpl.registerListeners()
    }

    fun trackMessageViewed(msgId: String?) {
        viewRelAnalyticImpl.updateMsgId(msgId)
    }

    fun setSmartReplies(msgSmartReplyInfo: SmartReplyInfo) {
        // Nothing changes when both the old and new lists are empty, so the refresh is skipped; a
        // non-empty old list with an empty new one still goes through and clears the carousel.
        if (adapter.replies.isEmpty() && msgSmartReplyInfo.replies.isEmpty()) {
            return
        }
        // Each smart reply becomes a FastReply with only its content and null as the second
        // argument.
        adapter.replies = msgSmartReplyInfo.replies.map { FastReply(it.smartReplyContent, null) }
        adapter.notifyDataSetChanged()

        // Listeners are registered only when there is something to track, so clearing the list
        // does not register them.
        if (msgSmartReplyInfo.replies.isNotEmpty()) {
            viewRelAnalyticImpl.registerListeners()
        }
    }

    fun trackMessageClicked(msgId: String?) {
        viewRelAnalyticImpl.setMsgIdAndReport(msgId)
    }
}
