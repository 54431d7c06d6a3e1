/*
 * Displays one user row with name, optional city and a round avatar. The constructor inflates the
 * item layout, hides the online and verified markers, swaps the photo placeholder for the image
 * controller's view and installs a click handler. bind stores the user that the handler reports
 * and fills in text and photo, so a click before any bind does nothing.
 */
package com.vk.search.restore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.getDimen
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.core.util.Screen
import com.vk.search.R
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.bridges.superappImage

class VkRestoreSearchUserViewHolder(
    parent: ViewGroup,
    clickListener: (WebUserShortInfo) -> Unit
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.vk_restore_search_user_item, parent, false)
) {

    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val subtitleView = itemView.findViewById<TextView>(R.id.subtitle)
    private val imageController: VKImageController<View> =
        superappImage.factory.create(itemView.context)
    /**
     * Width used to pick which photo variant to request.
     */
    private val photoSize = itemView.context.getDimen(R.dimen.vk_small_photo_size)
    /**
     * Shared by every load: an oval avatar with a half-dp border and a placeholder icon.
     */
    private val imageParams = VKImageController.ImageParams(
        placeholderIcon = R.drawable.vk_user_placeholder_icon_64,
        placeholderColor = itemView.context.resolveColor(R.attr.vk_placeholder_icon_foreground_secondary),
        isOval = true,
        strokeColor = itemView.context.resolveColor(R.attr.vk_image_border),
        strokeWidth = Screen.dp(0.5f).toFloat()
    )

    private var user: WebUserShortInfo? = null

    init {
        itemView.findViewById<View>(R.id.online).setGone()
        itemView.findViewById<View>(R.id.verified).setGone()
        itemView.findViewById<VKPlaceholderView>(R.id.photo).replaceWith(imageController.view)
        itemView.setOnClickListener {
            user?.let(clickListener)
        }
    }

    fun bind(user: WebUserShortInfo) {
        this.user = user
        titleView.text = user.fullName
        // A null or empty city hides the subtitle. A non-empty one is set and shown again, which
        // matters because a recycled holder may still have it hidden.
        if (user.city.isNullOrEmpty()) {
            subtitleView.setGone()
        } else {
            subtitleView.text = user.city
            subtitleView.setVisible()
        }

        // The URL is null when no variant matches photoSize, and it is passed to load as is.
        val photo = user.photo.getImageByWidth(photoSize)?.url
        imageController.load(photo, imageParams)
    }
}
