/*
 * Binds a footer that shows friends' avatars with a description and hands photo loading to a
 * lazily created UserStackPhotoManager. On tablets it also restyles the row. When a card sits
 * above, the row becomes that card's rounded bottom edge with a narrower content frame. Otherwise
 * it is a flat, full-width strip. On phones the padding and backgrounds stay as the layout defines
 * them.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setLayoutWidth
import com.vk.core.extensions.updatePadding
import com.vk.core.extensions.view
import com.vk.core.util.Screen
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.UserStackPhotoManager
import com.vk.superapp.apps.redesignv2.Utils
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem

internal class FooterUserStackViewHolder(
    container: ViewGroup
) : VKAppsCatalogSectionViewHolder<CatalogItem.Footer.UserStack>(
    R.layout.vk_item_apps_catalog_user_stack_footer,
    container
) {
    private val userStackPhotoManager by lazy { UserStackPhotoManager() }
    private val contentFrame = view<View>(R.id.content_frame)
    private val titleView = view<TextView>(R.id.friends_user_stack_title)
    private val photosView = view<ImageView>(R.id.friends_user_stack_photos)

    override fun onBind(item: CatalogItem.Footer.UserStack) {
        userStackPhotoManager.loadFriendsPhotos(
            item.footer.description,
            item.footer.profiles,
            photosView,
            titleView,
            avatarSize
        )

        // Both tablet branches set the same properties: row padding and background, plus frame
        // width, padding and background. A recycled holder therefore never keeps the other
        // branch's styling.
        if (Screen.isDeviceTablet(itemView.context)) {
            val defaultBackgroundColor = itemView.context.resolveColor(R.attr.vk_background_content)

            val cardAbove = this.item.cardAbove

            if (cardAbove != null) {
                // Set bottom padding (rounding) if user_stack has card above.

                itemView.updatePadding(top = 0, bottom = Screen.dp(12))

                // Uses the colour from the card above, with the content colour passed as the
                // default, so the footer matches the card it continues.
                val appCardBackgroundColor = Utils.getColorByThemeOrDefault(
                    cardAbove.backgroundColor,
                    defaultBackgroundColor
                )

                // Square top corners join the card above; only the bottom corners get a 10 dp
                // radius.
                itemView.background = Utils.createRoundRectDrawable(
                    color = appCardBackgroundColor,
                    topStart = 0f,
                    topEnd = 0f,
                    bottomEnd = Screen.dpFloat(10f),
                    bottomStart = Screen.dpFloat(10f)
                )

                contentFrame.setLayoutWidth(Const.Tablet.APP_CARD_CONTENT_WIDTH)
                contentFrame.updatePadding(left = Screen.dp(16), right = Screen.dp(16))

                // The frame uses the content colour with the same bottom rounding. It sits over
                // the card-coloured row, so the card colour shows wherever the row's padding
                // leaves space around it.
                contentFrame.background = Utils.createRoundRectDrawable(
                    defaultBackgroundColor,
                    topStart = 0f,
                    topEnd = 0f,
                    bottomEnd = Screen.dpFloat(10f),
                    bottomStart = Screen.dpFloat(10f)
                )
            } else {
                // Without a card above, the row gets symmetric 10 dp padding and a plain
                // content-coloured background.
                itemView.updatePadding(top = Screen.dp(10), bottom = Screen.dp(10))

                val defaultTabletBackgroundColor =
                    itemView.context.resolveColor(R.attr.vk_background_content)

                itemView.setBackgroundColor(defaultTabletBackgroundColor)

                contentFrame.setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                contentFrame.updatePadding(left = 0, right = 0)
                contentFrame.background = null
            }
        }
    }

    private companion object {
        /**
         * The avatar size handed to the photo manager, 24 passed through Screen.dp.
         */
        val avatarSize = Screen.dp(24)
    }
}
