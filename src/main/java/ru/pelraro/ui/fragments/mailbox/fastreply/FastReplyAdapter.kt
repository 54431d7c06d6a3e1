/*
 * Shows fast replies in a RecyclerView: an optional Marusia bubble first, then an optional edit
 * toggle, then one item per reply, or a single brand card when the only reply is a DeepFastReply.
 * getItemCount and getItemViewType work out the layout from replies and the two flags.
 * onCreateViewHolder then picks a holder for each view type, and each holder's bind sets a click
 * that ends in a ReplyCarouselActionListener call. ReplyViewHolder and WriteBrandHolder read the
 * adapter's replies list directly, so the adapter and those holders share that list.
 * BubbleOutlineProvider shapes the Marusia and brand views.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.content.Context
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.ViewUtils

/**
 * showToggleBtn adds the toggle only when replies is non-empty, while showMarusiaAssistant adds
 * its item even with no replies; neither applies in the single deep reply case.
 */
internal class FastReplyAdapter(private val context: Context,
                                private val showMarusiaAssistant: Boolean,
                                private val showToggleBtn: Boolean,
                                val listener: ReplyCarouselActionListener)
    : RecyclerView.Adapter<FastReplyAdapter.FastReplyViewHolder>() {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val MARUSIA_IDX = 0
        const val OPEN_EDIT_IDX = 1
        const val REPLY_IDX = 2
        const val BRAND_IDX = 3
    }

    /**
     * Holders read this during bind; assigning a new list here does not by itself notify the
     * RecyclerView, so counts and types change on screen only after a rebind.
     */
    var replies: List<FastReply> = listOf()

    /**
     * Example: 3 replies with both flags on gives 3 + 1 + 1 = 5; no replies with both flags on
     * counts only the Marusia item, giving 1.
     */
    override fun getItemCount(): Int =
            if (isSingleDeepReply())
                replies.size
            else replies.size +
                    (if (replies.isNotEmpty() && showToggleBtn) 1 else 0) +
                    (if (showMarusiaAssistant) 1 else 0)

    override fun getItemViewType(position: Int): Int = when {
        // A single deep reply replaces the whole layout, so every position maps to the brand card.
        isSingleDeepReply() -> BRAND_IDX
        // The order of checks fixes the layout: Marusia at 0 if shown, the toggle at 0 or at 1
        // after Marusia, and replies at every other position.
        position == 0 && showMarusiaAssistant -> MARUSIA_IDX
        (position == 0 ||
                (position == 1 && showMarusiaAssistant)) &&
                showToggleBtn -> OPEN_EDIT_IDX
        else -> REPLY_IDX
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): FastReplyViewHolder =
            LayoutInflater.from(context).run {
                // Inside run the receiver is the LayoutInflater, so this is the inflater and
                // this@FastReplyAdapter names the adapter that reply and brand holders read
                // replies from.
                when (type) {
                    BRAND_IDX -> WriteBrandHolder(this, parent, this@FastReplyAdapter, listener)
                    MARUSIA_IDX -> MarusiaReadHolder(this, parent, listener)
                    OPEN_EDIT_IDX -> OpenEditViewHolder(this, parent, listener)
                    else -> ReplyViewHolder(this, parent, this@FastReplyAdapter, listener)
                }
            }

    override fun onBindViewHolder(holder: FastReplyViewHolder, pos: Int) = holder.bind(pos)

    /**
     * True only for exactly one reply whose kind is DeepFastReply; two deep replies use the normal
     * layout.
     */
    private fun isSingleDeepReply(): Boolean = replies.size == 1 && replies[0].kind is DeepFastReply

    /**
     * onDeeplinkClicked and onMarusiaReadClicked have empty defaults, so implementers need supply
     * only onReplyClicked and onOpenEditClicked.
     */
    internal interface ReplyCarouselActionListener {
        fun onReplyClicked(reply: String)
        fun onDeeplinkClicked(deeplink: String) {}
        fun onMarusiaReadClicked() {}
        fun onOpenEditClicked()
    }

    /**
     * Holders are bound by adapter position alone and look up any data they need themselves.
     */
    abstract class FastReplyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int)
    }

    // Rounded bubble outline with a small tail on its left side
    class BubbleOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // All sizes are dp converted to pixels so the shape scales with density; bubbleRect is
            // inset from each edge of the view, leaving room on the left for the tail.
            val radius = ViewUtils.dpToPx(20f, view.context).toFloat()
            val xOffset = ViewUtils.dpToPx(4.0f, view.context).toFloat()
            val yOffset = ViewUtils.dpToPx(6.0f, view.context).toFloat()
            val xOutlineOffset = ViewUtils.dpToPx(2.5f, view.context).toFloat()
            val marginEnd = ViewUtils.dpToPx(7.5f, view.context).toFloat()
            val marginBot = ViewUtils.dpToPx(13f, view.context).toFloat()
            val bubbleRect = RectF(xOffset + xOutlineOffset, yOffset, (view.width - marginEnd),
                    (view.height - yOffset) - marginBot)
            val path = Path().apply { addRoundRect(bubbleRect, radius, radius, Path.Direction.CW) }

            // The tail: the first arc turns a quarter from the middle right of
            // bottomContactArcRect down to its bottom, the second returns along the narrower
            // anchorArcRect, and Path.op, available from KitKat, unions that crescent with the
            // rounded rectangle.
            if (SdkUtils.isKitKatOrLater()) {
                val bottomContactArcRect = RectF(bubbleRect.left - radius, (bubbleRect.height() / 2f),
                        (bubbleRect.left + radius), bubbleRect.bottom)
                val anchorArcRect = RectF(bubbleRect.left - 0.3f * radius, bubbleRect.top,
                        (bubbleRect.left + 0.3f * radius), bubbleRect.bottom)

                Path().apply {
                    arcTo(bottomContactArcRect, 0f, 90f)
                    arcTo(anchorArcRect, 90f, -90f)
                    path.op(this, Path.Op.UNION)
                    outline.setPath(path)
                }
            } else {
                // Older versions keep only the rounded rectangle and set it only when the path
                // reports itself convex; otherwise no outline is set.
                if (path.isConvex) {
                    outline.setConvexPath(path)
                }
            }
        }
    }

    class MarusiaReadHolder(inflater: LayoutInflater, parent: ViewGroup,
                            private val listener: ReplyCarouselActionListener)
        : FastReplyViewHolder(inflater.inflate(R.layout.marusia_read_message, parent, false)) {

        private val readText: TextView = itemView.findViewById(R.id.marusia_read_text)

        init {
            readText.outlineProvider = BubbleOutlineProvider()
        }

        override fun bind(position: Int) {
            // The listener is given this holder and reaches the private handleClick through
            // onReadClick.
            itemView.setOnClickListener(MarusiaReadClickListener(this))
        }

        private fun handleClick(view: View) {
            listener.onMarusiaReadClicked()
        }

        companion object {
            @JvmStatic
            fun onReadClick(holder: MarusiaReadHolder, view: View) = holder.handleClick(view)
        }
    }

    class ReplyViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                  private val adapter: FastReplyAdapter,
                                  private val listener: ReplyCarouselActionListener)
        : FastReplyViewHolder(inflater.inflate(R.layout.fast_reply_item, parent, false)) {

        /**
         * The offset removes the leading non-reply items: with 3 replies and both flags on,
         * itemCount 5 minus 3 gives 2, so position 2 maps to replies[0].
         */
        override fun bind(position: Int) {
            // Replies come after the Marusia and toggle items
            val itemPos = (position - (adapter.itemCount - adapter.replies.size))
            adapter.replies[itemPos].let { reply ->
                (itemView as TextView).text = reply.text
                // The reply is captured in the listener, so a click sends the text bound at that
                // time.
                itemView.setOnClickListener(ReplyViewClickListener(this, reply))
            }
        }

        private fun handleClick(v: View, fastReply: FastReply) {
            listener.onReplyClicked(fastReply.text)
        }

        companion object {
            @JvmStatic
            fun onReplyClick(holder: ReplyViewHolder, fastReply: FastReply, view: View) = holder.handleClick(view, fastReply)
        }
    }

    class OpenEditViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                     private val listener: ReplyCarouselActionListener)
        : FastReplyViewHolder(inflater.inflate(R.layout.fast_reply_toggle, parent, false)) {

        override fun bind(position: Int) {
            itemView.setOnClickListener(OpenEditClickListener(this))
        }

        private fun handleClick(v: View) {
            listener.onOpenEditClicked()
        }

        companion object {
            @JvmStatic
            fun onOpenEditClick(holder: OpenEditViewHolder, view: View) = holder.handleClick(view)
        }
    }

    class WriteBrandHolder(inflater: LayoutInflater, parent: ViewGroup,
                                   private val adapter: FastReplyAdapter,
                                   private val listener: ReplyCarouselActionListener)
        : FastReplyViewHolder(inflater.inflate(R.layout.deep_fast_reply, parent, false)) {

        private val deepReplyLayout: LinearLayout = itemView.findViewById(R.id.llDeepFastReply)

        init {
            deepReplyLayout.outlineProvider = BubbleOutlineProvider()
        }

        override fun bind(position: Int) {
            // This holder is created only when replies holds one DeepFastReply, so index 0 is all
            // of its content.
            val fastReply = adapter.replies[0]

            // For any other kind the view keeps its earlier text and listener.
            if (fastReply.kind is DeepFastReply) {
                itemView.findViewById<TextView>(R.id.tvDeepFastReplyMessage).text = fastReply.text
                itemView.setOnClickListener(WriteBrandClickListener(fastReply, this))
            }
        }

        private fun handleClick(fastReply: FastReply, view: View) {
            // The cast holds because the listener leading here is set only inside bind's
            // DeepFastReply branch.
            val deepFastReply = ((fastReply.kind as DeepFastReply).deeplinkReply)
            listener.onDeeplinkClicked(deepFastReply.deeplink)
            // The deeplink goes to the listener first, then the brand name is reported to
            // analytics.
            MailAppDependencies.analytics(itemView.context).onDeepFastReplyClicked(deepFastReply.brandName)
        }

        companion object {
            @JvmStatic
            fun onWriteBrandClick(fastReply: FastReply, holder: WriteBrandHolder, view: View) = holder.handleClick(fastReply, view)
        }
    }
}
