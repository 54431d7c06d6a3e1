/*
 * Shows the More tab entries as rounded cards, each with a title, icon, background and an optional
 * description. setItems replaces the whole list and redraws every row. onCreateViewHolder builds
 * the clipped card and a click listener that reads the list only at click time, so listeners stay
 * correct after the list is replaced. onBindViewHolder copies one item's fields into a recycled
 * holder.
 */
package ru.pelraro.ui.moretab

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.addressbook.StaticViewHolder

class MoreTabAdapter(private val context: Context) : RecyclerView.Adapter<MoreTabAdapter.MoreItemViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private var items: List<MoreTabListItem> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val holder = inflater.inflate(R.layout.more_list_item, parent, false).let { view ->
            val cornerRadius = context.resources.getDimension(R.dimen.more_list_item_corner_radius)
            // Without clipToOutline the outline would only shape the shadow; with it, drawing is
            // clipped to the rounded rectangle.
            view.clipToOutline = true
            // Clips the item to a rounded rectangle
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // Uses the view's size when the outline is computed, so the shape follows the
                    // laid-out width and height.
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
                }
            }

            MoreItemViewHolder(view)
        }

        holder.itemView.setOnClickListener {
            // The position is looked up on each click; if adapterPosition is NO_POSITION (-1),
            // getOrNull returns null and the click is ignored, as it is when onClick is null.
            items.getOrNull(holder.adapterPosition)?.onClick?.invoke()
        }

        return holder
    }

    override fun onBindViewHolder(holder: MoreItemViewHolder, position: Int) {
        val item = items[position]

        // Set on every bind because recycled holders still carry the previous item's background.
        holder.itemView.setBackgroundResource(item.backgroundRes)
        holder.title.text = item.title
        holder.imageView.setImageResource(item.iconRes)

        bindDescription(holder, item)
    }

    override fun getItemCount() = items.size


    fun setItems(items: List<MoreTabListItem>) {
        // Copies the list, so later changes to the caller's list do not alter what the adapter
        // shows.
        this.items = ArrayList(items)
        // Redraws all rows with no diffing.
        notifyDataSetChanged()
    }

    private fun bindDescription(holder: MoreItemViewHolder, item: MoreTabListItem) {
        val description = item.description
        // A null, empty or whitespace-only description gives GONE, so the row takes no space; both
        // branches set visibility because a recycled holder may keep the previous state.
        if (!description.isNullOrBlank()) {
            holder.description.visibility = View.VISIBLE
            holder.description.text = description
        } else {
            holder.description.visibility = View.GONE
        }
    }

    /**
     * Finds the three child views once per holder, so binds don't repeat the lookups.
     */
    class MoreItemViewHolder(container: View) : StaticViewHolder(container) {

        val title: TextView = container.findViewById(R.id.title)
        val description: TextView = container.findViewById(R.id.description)
        val imageView: ImageView = container.findViewById(R.id.image)
    }
}
