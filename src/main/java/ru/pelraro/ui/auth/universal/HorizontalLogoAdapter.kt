/*
 * Feeds a horizontal RecyclerView with service logos from LogoDataProvider. It reports an
 * unbounded item count and wraps each position onto the fixed list, so the row can scroll
 * endlessly. Each bound row shows either a scaled drawable or, for items without one, a text
 * title. Taps go to LogoClickListener with the raw adapter position.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

class HorizontalLogoAdapter(
    dataProvider: LogoDataProvider,
    val listener: LogoClickListener,
    private val context: Context
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Read once at construction. The list must not be empty, since binding takes the position
     * modulo its size.
     */
    private val logoItems = dataProvider.getItems()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.leeloo_logo_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Wraps the endless position onto the list; for example, with 3 items, position 7 binds
        // item 1.
        val index = position % logoItems.size
        val logoItem = logoItems[index]

        // -1 marks a service without its own logo drawable
        if (logoItem.logoResourceId != -1) {
            holder.logoView.visibility = View.VISIBLE
            val iconDrawable = ContextCompat.getDrawable(context, logoItem.logoResourceId)
            holder.logoView.setImageDrawable(iconDrawable)
            holder.logoView.layoutParams = RelativeLayout.LayoutParams(holder.logoView.layoutParams).apply {
                // Shrinks the drawable to 65% of its own size, so 100x40 px becomes 65x26.
                height = (iconDrawable!!.intrinsicHeight * 0.65).toInt()
                width = (iconDrawable.intrinsicWidth * 0.65).toInt()
            }
            holder.textLogoView.visibility = View.GONE
        } else {
            holder.logoView.visibility = View.GONE
            holder.textLogoView.text = logoItem.defaultTitle
            holder.textLogoView.visibility = View.VISIBLE
        }
        holder.rootView.setOnClickListener {
            // Passes the unwrapped position, so the listener can see values beyond the list size.
            listener.onLogoClick(position, logoItem.domain, logoItem.theme)
        }
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    companion object {
        /**
         * Reports a logo click with the position and item the row was bound with.
         */
        @JvmStatic
        fun dispatchItemClick(adapter: HorizontalLogoAdapter, position: Int, logoItem: LogoItem, view: View) {
            adapter.listener.onLogoClick(position, logoItem.domain, logoItem.theme)
        }
    }
}
