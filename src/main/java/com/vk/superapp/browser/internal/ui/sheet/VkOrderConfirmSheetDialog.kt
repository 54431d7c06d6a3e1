/*
 * Shows a modal bottom sheet that asks the user to confirm paying for an order with votes: the app
 * icon, a description with the name and price, the current balance and an optional auto-buy
 * checkbox. show inflates the layout, lets bindContent fill the views and wire the buttons, then
 * builds the sheet and stores it in bottomSheet. Each button calls the Callback first and then
 * dismisses the stored sheet. Cancelling the sheet reports onDismiss.
 */
package com.vk.superapp.browser.internal.ui.sheet

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.vk.core.extensions.ellipsize
import com.vk.core.extensions.getQuantityString
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.api.dto.app.WebPhoto
import com.vk.superapp.browser.R
import com.vk.superapp.bridges.superappImage

class VkOrderConfirmSheetDialog(
    private val context: Context,
    private val callback: Callback
) {

    interface Callback {
        /**
         * Callback called when user has closed sheet by clicking the buy button.
         * @param isAutoBuyChecked state of the auto-buy checkbox. Contains null if the checkbox is gone.
         */
        fun onConfirm(isAutoBuyChecked: Boolean?)

        /**
         * Callback called when user has closed sheet by clicking the dismiss button or by cancelling it.
         */
        fun onDismiss()
    }

    /**
     * Data class for contain required data for displaying sheet
     * @param name mini app name
     * @param balance user's balance in the moment of showing
     * @param price cost of current product
     * @param icon mini app icon meta
     */
    data class OrderInfo(
        val name: String,
        val balance: Int,
        val price: Int,
        val icon: WebPhoto?,
    )

    /**
     * isChecked is applied to the checkbox only when isCheckBoxVisible is true. When the checkbox
     * is hidden, the buy button reports null instead.
     */
    data class AutoBuyInfo(
        val isCheckBoxVisible: Boolean,
        val isChecked: Boolean,
    )

    /**
     * Holds the sheet from the latest show call and stays null before it. The button listeners
     * read it at click time, not when they are wired.
     */
    private var bottomSheet: ModalBottomSheet? = null

    /**
     * Show sheet
     */
    fun show(info: OrderInfo, autoBuy: AutoBuyInfo) {
        val view = LayoutInflater.from(context).inflate(R.layout.vk_order_box_confirm_dialog, null, false)
        bindContent(view, info, autoBuy)
        // This is assigned after bindContent has wired the listeners. That order works because the
        // listeners read bottomSheet only when a button is clicked.
        bottomSheet = ModalBottomSheet.Builder(context)
            .setView(view)
            .withFullWidthView()
            .setOnCancelListener { callback.onDismiss() }
            .show("")
    }

    private fun bindContent(view: View, info: OrderInfo, autoBuy: AutoBuyInfo) {
        val iconContainer = view.findViewById<FrameLayout>(R.id.mini_app_icon)
        val description = view.findViewById<TextView>(R.id.order_description)
        val balance = view.findViewById<TextView>(R.id.your_balance)
        val dismissButton = view.findViewById<Button>(R.id.dismiss_button)
        val buyButton = view.findViewById<Button>(R.id.buy_button)
        val autoBuyCheckBox = view.findViewById<AppCompatCheckBox>(R.id.auto_buy_checkbox)
        val descriptionContainer = view.findViewById<View>(R.id.description_container)
        val autoBuyCheckContainer = view.findViewById<View>(R.id.auto_buy_check_container)


        // A null icon gives a null image here, which later leaves the icon container gone.
        val iconImage = info.icon?.getImageByWidth(72)
        // With the auto-buy row hidden, the description block takes the modal card background
        // colour as both its background and its tint.
        if (!autoBuy.isCheckBoxVisible) {
            val backgroundColor = context.resolveColor(R.attr.vk_modal_card_background)
            descriptionContainer.setBackgroundColor(backgroundColor)
            descriptionContainer.backgroundTintList = ColorStateList.valueOf(backgroundColor)
            autoBuyCheckContainer.setGone()
        } else {
            autoBuyCheckBox.isChecked = autoBuy.isChecked
            // A click anywhere on the row flips the checkbox, not only a click on the box itself.
            autoBuyCheckContainer.setOnClickListener { autoBuyCheckBox.isChecked = !autoBuyCheckBox.isChecked }
        }

        val iconImageView = superappImage.factory.create(context)
        if (iconImage?.url?.isNotBlank() == true) {
            iconContainer.addView(iconImageView.view)
            iconImageView.load(iconImage?.url ?: "", VKImageController.ImageParams(cornerRadius = 14f))
        }

        val userBalance = context.getQuantityString(
            id = R.plurals.vk_votes_plural,
            count = info.balance,
        )
        val price = context.getQuantityString(
            id = R.plurals.vk_votes_plural,
            count = info.price,
        )
        // Names longer than 48 characters are cut to their first 48 and then passed through
        // ellipsize. For example, a 60-character name keeps characters 1 to 48. Shorter names pass
        // unchanged.
        val name = info.name.take(48).let {
            if (info.name.length > 48) it.ellipsize() else it
        }
        description.text = context.getString(R.string.vk_confirm_payment_order_description, name, price)
        balance.text = context.getString(R.string.vk_confirm_payment_your_balance, userBalance)
        // The dismiss button reports onDismiss itself rather than relying on the cancel listener.
        dismissButton.setOnClickListener {
            callback.onDismiss()
            bottomSheet?.dismiss()
        }
        buyButton.setOnClickListener {
            // The checkbox state is read when the button is clicked, so any toggling the user did
            // is included.
            if (autoBuy.isCheckBoxVisible) {
                callback.onConfirm(autoBuyCheckBox.isChecked)
            } else {
                callback.onConfirm(null)
            }

            bottomSheet?.dismiss()
        }
        iconContainer.visibility = if (iconImage?.url?.isNotBlank() == true) View.VISIBLE else View.GONE
    }
}
