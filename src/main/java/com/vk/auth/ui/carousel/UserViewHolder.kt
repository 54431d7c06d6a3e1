/*
 * Inflates one carousel row and binds a user to it: avatar, name, notification badge, delete
 * button and a selection mark. The mark's icon and colours depend on the account profile type.
 * Taps on the row and on its delete button pass the most recently bound user to the callbacks, so
 * bind must run before any tap is handled.
 */
package com.vk.auth.ui.carousel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.auth.common.R
import com.vk.auth.ui.AuthExchangeUserControlView
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.setTintCompat
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.api.dto.auth.UserItem

class UserViewHolder(
    parent: ViewGroup,
    private val selectListener: (UserItem) -> Unit,
    private val deleteListener: (UserItem) -> Unit
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vk_auth_carousel_user_item, parent, false)) {

    private val controlView = itemView.findViewById<AuthExchangeUserControlView>(R.id.user_controller)
    private val nameView  = itemView.findViewById<TextView>(R.id.name)
    /**
     * Reassigned on every bind, so a recycled holder always reports the user it currently
     * displays.
     */
    private lateinit var user: UserItem

    init {
        controlView.setOnClickListener {
            onSelectClick()
        }

        controlView.deleteButton.setOnClickListener {
            onDeleteClick()
        }
    }

    private fun onSelectClick() {
        selectListener(user)
    }

    private fun onDeleteClick() {
        deleteListener(user)
    }

    fun bind(user: UserItem, selected: Boolean, locked: Boolean, configuring: Boolean, showCounter: Boolean) {
        this.user = user
        controlView.setEnabled(!locked)
        controlView.setNotificationsCount(user.notificationsCount)
        // The badge appears only when the user has at least one notification, counters are
        // enabled, and the row is not in configuring mode, where the delete button is shown
        // instead.
        controlView.setNotificationsIconVisible(user.notificationsCount > 0 && !configuring && showCounter)
        controlView.setDeleteButtonVisible(configuring)

        controlView.load(user.avatar)
        nameView.text = user.name
        val context = itemView.context

        val backgroundId: Int
        val selectedBackgroundColorId: Int?
        val selectedIconId: Int
        val selectedIconTintId: Int
        val borderColorId: Int

        // EDU accounts get a purple-tinted badge, an EDU icon and a purple border. Every other
        // profile type keeps the drawable's own background, a done icon and the accent border.
        when(user.profileType) {
            AccountProfileType.EDU -> {
                backgroundId = R.drawable.vk_auth_bg_exchange_selected_user
                selectedBackgroundColorId = R.attr.vk_dynamic_purple
                selectedIconId = R.drawable.vk_auth_ic_edu_16
                selectedIconTintId = R.attr.vk_exchange_user_selected_icon_foreground
                borderColorId = R.attr.vk_dynamic_purple
            }
            else -> {
                backgroundId = R.drawable.vk_auth_bg_exchange_selected_user
                selectedBackgroundColorId = null
                selectedIconId = R.drawable.vk_icon_done_16
                selectedIconTintId = R.attr.vk_exchange_user_selected_icon_foreground
                borderColorId = R.attr.vk_accent
            }
        }

        with(controlView.selectedIcon) {
            // The background is tinted only when a colour attribute was chosen. A null attribute
            // leaves the drawable as loaded.
            background = context.getDrawableCompat(backgroundId)?.also { drawable ->
                selectedBackgroundColorId?.let { colorId ->
                    drawable.setTintCompat(VkThemeHelperBase.resolveColor(context, colorId))
                }
            }
            setImageDrawable(context.getDrawableCompat(selectedIconId))
            setColorFilter(VkThemeHelperBase.resolveColor(context, selectedIconTintId))
        }

        // border
        controlView.setBorderSelectionColor(VkThemeHelperBase.resolveColor(context, borderColorId))
        // The selection is hidden while configuring, even on the selected row.
        controlView.setSelectionVisible(selected && !configuring)
    }
}
