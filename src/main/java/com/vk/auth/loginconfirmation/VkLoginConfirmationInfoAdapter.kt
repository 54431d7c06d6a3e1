/*
 * Shows a list of title and subtitle rows in a RecyclerView. The owner passes the whole list to
 * updateApps, and the adapter keeps its own copy. Each bound row hands its item to the view
 * holder, which writes both texts into views it looked up once at creation.
 */
package com.vk.auth.loginconfirmation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.common.R

internal class VkLoginConfirmationInfoAdapter : RecyclerView.Adapter<VkLoginConfirmationInfoAdapter.InfoViewHolder>() {
    private val items: MutableList<VkLoginConfirmationContract.InfoItem> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VkLoginConfirmationInfoAdapter.InfoViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        return VkLoginConfirmationInfoAdapter.InfoViewHolder(parent)
    }

    /**
     * Replaces the content entirely instead of diffing, so every visible row is rebound; an empty
     * list clears the rows.
     */
    fun updateApps(infoItems: List<VkLoginConfirmationContract.InfoItem>) {
        items.clear()
        items.addAll(infoItems)
        notifyDataSetChanged()
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    internal class InfoViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(
        R.layout.vk_login_confirmation_item, parent, false)) {
        private val titleView: TextView
        private val subtitleView: TextView

        init {
            titleView = itemView.findViewById(R.id.login_confirmation_info_title)
            subtitleView = itemView.findViewById(R.id.login_confirmation_info_subtitle)
        }

        fun bind(infoItem: VkLoginConfirmationContract.InfoItem) {
            titleView.text = infoItem.title
            subtitleView.text = infoItem.subtitle
        }
    }
}
