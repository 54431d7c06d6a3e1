/*
 * Holds one action row and fills its icon and title from a SimpleItem. bind stores the item and
 * callback that the click listener from init reads, and unbind clears them so that a row does
 * nothing until it is bound again.
 */
package com.vk.core.ui.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.getColorCompat
import com.vk.core.extensions.setMarginStart
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.ui.R
import com.vk.core.ui.view.RecoloredDrawable
import com.vk.palette.VkThemeHelperBase

class SimpleAdapterViewHolder(private val root: ViewGroup) : RecyclerView.ViewHolder(root) {

    companion object {
        /**
         * The inflated layout's root must be a ViewGroup, or the cast throws.
         */
        fun create(parent: ViewGroup, @LayoutRes layout: Int) = SimpleAdapterViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false) as ViewGroup)
    }

    private val context = root.context
    private val icon = root.findViewById<ImageView>(R.id.icon)
    private val title = root.findViewById<TextView>(R.id.title)

    private var item: SimpleItem? = null
    private var onClickListener: ((SimpleItem) -> Unit)? = null

    init {
        VkThemeHelperBase.getDrawable(context, R.drawable.vk_icon_cancel_24, R.attr.vk_accent)
        // The listener reads the fields at click time rather than capturing them, so one listener
        // serves every bind, and nothing fires while either field is null.
        root.setOnClickListenerWithLock {
            val item = item
            val onClickListener = onClickListener
            if (item != null && onClickListener != null) onClickListener(item)
        }
    }

    fun bind(item: SimpleItem, onClickListener: ((SimpleItem) -> Unit)?) {
        this.item = item
        this.onClickListener = onClickListener

        // A nonzero string resource takes priority over titleStr.
        val titleStr = if (item.title != 0) {
            context.getString(item.title)
        } else {
            item.titleStr
        }

        val titleColorAttr = when {
            item.isDestructive -> R.attr.vk_destructive
            else -> R.attr.vk_accent
        }

        // The icon is tinted with the destructive or accent attribute from isDestructive, while
        // the title text colour comes from titleColorAttr, so the two can differ.
        val iconDrawable = when {
            item.iconDrawable != null -> RecoloredDrawable(item.iconDrawable, titleColorAttr)
            item.icon != 0 -> VkThemeHelperBase.getDrawable(context, item.icon, titleColorAttr)
            else -> null
        }
        // A colour resource takes priority over a raw colour. The override reaches the icon only
        // when it is a RecoloredDrawable.
        val iconColor = item.forceIconColorRes?.run { context.getColorCompat(this) } ?: item.forceIconColor
        if (iconColor != null) {
            (iconDrawable as? RecoloredDrawable)?.setColor(iconColor)
        }
        title.setTextColor(VkThemeHelperBase.resolveColor(context, item.titleColorAttr.resId))
        item.titleStartMargin?.let { title.setMarginStart(it) }
        root.contentDescription = titleStr
        title.text = titleStr
        icon.setImageDrawable(iconDrawable)
        icon.visibility = if (iconDrawable == null) View.GONE else View.VISIBLE
        root.id = item.rootViewId
    }

    fun unbind() {
        item = null
        onClickListener = null
    }
}
