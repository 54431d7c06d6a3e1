/*
 * setItems swaps the list and redraws every row. Each row is a bare TextView. Binding takes the
 * colour and font from Config by the item's isActive flag and hooks the tap to the current
 * listener.
 */
package ru.pelraro.ui.addressbook.card

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * The contact card's option row: one text per option, coloured and set in the font of its state.
 */
class PersonOptionAdapter(private val config: Config) : RecyclerView.Adapter<PersonOptionAdapter.Holder>() {

    /**
     * One Config serves every row, and the adapter never changes it.
     */
    private var items: List<PersonOptionItem> = emptyList()
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setItems(items: List<PersonOptionItem>) {
        this.items = items
        // No diff is computed, so every visible row is bound again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.title
        holder.text.setTextColor(if (item.isActive) config.activeColor else config.deactivatedColor)
        holder.text.typeface = if (item.isActive) config.activeTypeface else config.deactivatedTypeface
        // The listener is read at tap time, so a listener set after binding still gets taps; with
        // none set, a tap does nothing.
        holder.text.setOnClickListener { listener?.onItemClick(item) }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    class Config(
        @ColorInt val activeColor: Int,
        @ColorInt val deactivatedColor: Int,
        val activeTypeface: Typeface?,
        val deactivatedTypeface: Typeface?
    )

    interface OnItemClickListener {
        fun onItemClick(optionItem: PersonOptionItem)
    }
}
