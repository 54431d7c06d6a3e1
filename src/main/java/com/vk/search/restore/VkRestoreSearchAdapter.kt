/*
 * Shows WebUserShortInfo rows: every created holder gets the same click listener, and binding
 * hands the item at that position to the holder's bind.
 */
package com.vk.search.restore

import android.view.ViewGroup
import com.vk.lists.SimpleAdapter
import com.vk.superapp.api.dto.user.WebUserShortInfo

class VkRestoreSearchAdapter(
    private val clickListener: (WebUserShortInfo) -> Unit
) : SimpleAdapter<WebUserShortInfo, VkRestoreSearchUserViewHolder>() {

    override fun onBindViewHolder(holder: VkRestoreSearchUserViewHolder, position: Int) {
        holder.bind(getItemAt(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VkRestoreSearchUserViewHolder = VkRestoreSearchUserViewHolder(
        parent = parent,
        clickListener = clickListener
    )
}
