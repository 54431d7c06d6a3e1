/*
 * Shows a list of bonus offers in a RecyclerView. setItems replaces the whole backing list and
 * redraws every row. onBindViewHolder fills a row from the Bonus at its position and loads the
 * cover and partner logo with Glide, falling back to bundled stub drawables when a load fails.
 * Each holder gets its click listener once, in onCreateViewHolder. Clicks come back through the
 * companion's onViewHolderClick into onItemClick, which looks up the bonus at the holder's current
 * adapter position and passes it to the optional listener.
 */
package ru.pelraro.ui.bonus

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.my.mail.R

import java.text.SimpleDateFormat
import java.util.Locale

import ru.pelraro.imageloader.RoundedImageView
import ru.pelraro.ui.bonus.model.Bonus

class BonusListAdapter(private val itemClickListener: ItemClickListener? = null
) : RecyclerView.Adapter<BonusListAdapter.BonusViewHolder>() {

    /**
     * The adapter's own list; setItems copies into it, so adding to or removing from the caller's
     * list later does not change what the adapter shows.
     */
    private val bonuses = mutableListOf<Bonus>()
    /**
     * Two-digit day, abbreviated month name and four-digit year, using month names from the
     * device's default locale. The adapter holds one instance and every bind reuses it.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    override fun onBindViewHolder(holder: BonusViewHolder, position: Int) {
        val bonus = bonuses[position]

        // The error branch is its own Glide request, so the stub gets the same center crop as the
        // remote cover image.
        Glide.with(holder.itemView)
                .load(bonus.promoImageUrl)
                .apply(RequestOptions.centerCropTransform())
                .error(
                        Glide.with(holder.itemView)
                                .load(R.drawable.bonus_cover_photo_stub)
                                .apply(RequestOptions.centerCropTransform())
                )
                .into(holder.coverPhoto)

        // Unlike the cover, the logo has no crop transform; its rounding is set once by
        // applyRounding in the holder.
        Glide.with(holder.itemView)
                .load(bonus.partner.logoUrl)
                .error(
                        Glide.with(holder.itemView)
                                .load(R.drawable.bonus_avatar_stub))
                .into(holder.companyLogo)

        holder.companyName.text = bonus.partner.title
        holder.expiryDate.text = holder.itemView.context.getString(R.string.bonus_offline_date_to_template,
                dateFormat.format(bonus.dateTo))
        holder.discountLabel.text = holder.itemView.context.getString(R.string.bonus_offline_discount_label_text, bonus.discount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonusViewHolder {
        return BonusViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bonus_list_item, parent, false))
                .apply {
                    // The listener is set per created holder, not per bind, and holds the holder
                    // itself, so the item is resolved when the click happens rather than fixed at
                    // bind time.
                    itemView.setOnClickListener(BonusViewHolderClickListener(this, this@BonusListAdapter))
                }
    }

    private fun onItemClick(holder: BonusViewHolder) {
        val position = holder.adapterPosition
        // adapterPosition is NO_POSITION while the holder has no valid place in the data, for
        // example just after notifyDataSetChanged. Such clicks are dropped so bonuses is never
        // indexed with -1.
        if (position == RecyclerView.NO_POSITION) return
        itemClickListener?.onItemClick(bonuses[position], position)
    }


    override fun getItemCount() = bonuses.size
    /**
     * Replaces all items and redraws every row; an empty list leaves the list with no rows.
     */
    fun setItems(data: List<Bonus>) {
        bonuses.clear()
        bonuses.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Looks up its views once when it is created, so binding only sets values.
     */
    class BonusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverPhoto: ImageView = itemView.findViewById(R.id.cover_photo)
        val companyLogo: RoundedImageView = itemView.findViewById(R.id.company_logo)
        val companyName: TextView = itemView.findViewById(R.id.company_name)
        val expiryDate: TextView = itemView.findViewById(R.id.expiry_date)
        val discountLabel: TextView = itemView.findViewById(R.id.discount_label)

        /**
         * Rounding and the press foreground are applied once per holder, so binds do not repeat
         * them.
         */
        init {
            companyLogo.applyRounding()
            setSelectableForeground()
        }

        /**
         * Resolves the theme's selectableItemBackground attribute to a drawable resource id and
         * sets that drawable as the foreground of the container view.
         */
        private fun setSelectableForeground() {
            val typedValue = TypedValue()
            itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            itemView.findViewById<ViewGroup>(com.vk.qr.R.id.container).foreground = itemView.context.getDrawable(typedValue.resourceId)
        }
    }

    interface ItemClickListener {
        fun onItemClick(item: Bonus, position: Int)
    }

    companion object {
        /**
         * Static entry point that lets code outside the adapter route a row click to the private
         * onItemClick.
         */
        @JvmStatic fun onViewHolderClick(holder: BonusViewHolder, adapter: BonusListAdapter, v: View) =
                adapter.onItemClick(holder)
    }
}
