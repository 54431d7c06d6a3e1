/*
 * setItems replaces the whole list and redraws every tile. Each holder's listeners are created
 * once in onCreateViewHolder with the holder and this adapter. The companion's handlers look up
 * the attachment by the holder's binding position at tap time, so a reused holder acts on whatever
 * it shows now. A null entry stands for an attachment not loaded yet.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.ui.fragments.adapter.AttachViewBinder

/**
 * The previews strip of one mail list row: one rounded tile per attachment (its extension and
 * name), an empty tile for each attachment not loaded yet. A tap opens the attachment, a long press
 * is reported to the presenter.
 */
class AttachPreviewsAdapter(
    private val presenter: AttachesPreviewListPlatePresenter,
    private val messageId: String,
    private val folderId: Long
) : RecyclerView.Adapter<AttachPreviewsAdapter.RoundedAttachesViewHolder>() {

    private var items: List<AttachInformation?> = emptyList()

    fun setItems(items: List<AttachInformation?>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoundedAttachesViewHolder {
        val resources = parent.resources
        // Tiles are square, eight container radii on each side. For example, a 6 px radius gives
        // 48 px tiles.
        val size = resources.getDimensionPixelSize(R.dimen.mails_list_payments_icon_container_radius) * TILE_SIZE_IN_RADII
        val tile = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            gravity = Gravity.CENTER
            // Two lines: the uppercase extension on the first and the name on the second.
            maxLines = 2
        }
        val holder = RoundedAttachesViewHolder(tile)
        tile.setOnClickListener(AttachPreviewClickListener(holder, this))
        tile.setOnLongClickListener(AttachPreviewLongClickListener(holder, this))
        return holder
    }

    override fun onBindViewHolder(holder: RoundedAttachesViewHolder, position: Int) {
        val attach = items[position]
        // A null item gives an empty text, which also clears whatever a reused holder showed
        // before.
        holder.tile.text = attach?.let {
            AttachViewBinder.getFileExtension(holder.tile.context, it).uppercase() + "\n" + it.fullName
        }.orEmpty()
    }

    override fun getItemCount(): Int = items.size

    class RoundedAttachesViewHolder(val tile: TextView) : RecyclerView.ViewHolder(tile)

    companion object {
        private const val TILE_SIZE_IN_RADII = 8

        /**
         * A tile of an attachment not loaded yet (or no longer in the list) does nothing.
         */
        @JvmStatic
        fun onAttachClicked(viewHolder: RoundedAttachesViewHolder, adapter: AttachPreviewsAdapter, view: View) {
            // bindingAdapterPosition is NO_POSITION (-1) while the holder is not bound. getOrNull
            // then yields null, so the tap is ignored.
            val position = viewHolder.bindingAdapterPosition
            val attach = adapter.items.getOrNull(position) ?: return
            // The presenter also gets the tile's position and the current item count.
            adapter.presenter.onAttachClicked(adapter.messageId, adapter.folderId, attach, position, adapter.items.size)
        }

        @JvmStatic
        fun onAttachLongClicked(viewHolder: RoundedAttachesViewHolder, adapter: AttachPreviewsAdapter, view: View): Boolean {
            val position = viewHolder.bindingAdapterPosition
            val attach = adapter.items.getOrNull(position) ?: return false
            adapter.presenter.onAttachLongClicked(adapter.messageId, adapter.folderId, attach, position, adapter.items.size)
            // True marks the long press as handled; an ignored press returns false so the system
            // treats it as unhandled.
            return true
        }
    }
}
