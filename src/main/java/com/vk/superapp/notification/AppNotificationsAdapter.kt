/*
 * Adapter for a notifications list that mixes header rows and notification rows. getItemViewType
 * maps each item's subclass to a view-type constant, and onCreateViewHolder maps that constant
 * back to a holder. onBindViewHolder then passes the item to that holder's bind. Clicking a
 * notification row hands a Click action with the row's URL to the callback given to the
 * constructor.
 */
package com.vk.superapp.notification

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.vk.core.ui.image.VKImageController
import com.vk.lists.ListDataSet
import com.vk.lists.SimpleAdapter
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.utils.WebTimeUtils

internal class AppNotificationsAdapter(
    dataSet: ListDataSet<Item>,
    private val onNotificationActionSent: (NotificationAction) -> Unit
) : SimpleAdapter<Item, ItemViewHolder<*>>(dataSet) {

    /**
     * The cast is unchecked. It holds because getItemViewType and onCreateViewHolder pair each
     * item subclass with the holder that accepts it.
     */
    override fun onBindViewHolder(holder: ItemViewHolder<*>, position: Int) =
        (holder as ItemViewHolder<Item>).bind(dataSet.getItemAt(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<*> {
        return when (viewType) {
            VIEW_TYPE_NOTIFICATION -> NotificationViewHolder(parent)
            VIEW_TYPE_HEADER -> HeaderViewHolder(parent)
            else -> throw IllegalStateException("Unknown viewType = $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it must list every subclass of Item. Adding a subclass
        // means adding a branch here, a constant below and a holder above.
        return when (dataSet.getItemAt(position)) {
            is Item.NotificationItem -> VIEW_TYPE_NOTIFICATION
            is Item.HeaderItem -> VIEW_TYPE_HEADER
        }
    }

    private inner class HeaderViewHolder(
        parent: ViewGroup
    ) : ItemViewHolder<Item>(inflate(parent, R.layout.vk_holder_header)) {

        override fun bind(item: Item) {
            item as Item.HeaderItem
            (itemView as TextView).text = item.title
        }
    }

    private inner class NotificationViewHolder(
        parent: ViewGroup
    ) : ItemViewHolder<Item.NotificationItem>(inflate(parent, R.layout.vk_notification_item)) {
        /**
         * Each holder creates its own image controller. The controller's view is attached once in
         * init and reused by every later bind.
         */
        private val imageController: VKImageController<View> =
            superappImage.factory.create(itemView.context)
        private val imageParams: VKImageController.ImageParams =
            VKImageController.ImageParams(
                placeholderResId = R.drawable.vk_circle_placeholder,
                isCircular = true
            )

        private val titleView = itemView.findViewById<AppCompatTextView>(R.id.title)
        private val contentView = itemView.findViewById<AppCompatTextView>(R.id.content)
        private val footerView = itemView.findViewById<AppCompatTextView>(R.id.footer)

        init {
            itemView.findViewById<FrameLayout>(R.id.main_image)
                .addView(imageController.view)
        }

        override fun bind(item: Item.NotificationItem) {
            // The listener is set again on each bind, so a recycled row reports the URL of the
            // item it now shows, not the one it was first bound to.
            itemView.setOnClickListener {
                onNotificationActionSent(NotificationAction.Click(item.data.url))
            }

            val data = item.data

            imageController.load(data.appImage, imageParams)
            titleView.text = data.appName
            contentView.text = data.message
            footerView.text =
                WebTimeUtils.langDateRelative(data.date, footerView.context.resources)
        }
    }

    private companion object {
        const val VIEW_TYPE_NOTIFICATION = 0
        const val VIEW_TYPE_HEADER = 1
    }

}
