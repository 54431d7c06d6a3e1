/*
 * Shows a modal bottom sheet asking the user to confirm cancelling a subscription, and reports the
 * choice through Callback. show inflates the layout and calls bindView, which fills in the next
 * billing date, a title worded for a game or a mini app, and an optional icon, and wires both
 * buttons. The sheet is then built and kept so either button can dismiss it. Confirming calls
 * onConfirmCancel, while the dismiss button and cancelling the sheet both call onDismiss.
 */
package com.vk.superapp.browser.internal.ui.sheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.api.dto.app.GameSubscription
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.browser.R
import com.vk.superapp.utils.WebTimeUtils

internal class ConfirmSubscriptionCancelBottomSheet(
    private val context: Context,
    private val callback: Callback
) {
    /**
     * This is set only by show; the click handlers dismiss the sheet through it before notifying
     * the callback.
     */
    private var bottomSheet: ModalBottomSheet? = null

    private fun bindView(view: View, subscription: GameSubscription, isGame: Boolean) {
        val dismissButton = view.findViewById<Button>(R.id.dismiss_button)
        val confirmCancelButton = view.findViewById<Button>(R.id.confirm_cancel_button)
        val date = view.findViewById<TextView>(R.id.date)
        val title = view.findViewById<TextView>(R.id.title)
        val iconLayout = view.findViewById<FrameLayout>(R.id.image)

        // expireTime is converted to Int before being formatted into the vk_next_bill_will string.
        date.text = context.getString(
            R.string.vk_next_bill_will,
            WebTimeUtils.monthAndDataForceWithYear(
                context,
                subscription.expireTime.toInt(),
                false,
                false
            )
        )

        // Both title variants take the subscription title and the application name as format
        // arguments.
        title.text = context.getString(
            if (isGame)
                R.string.vk_cancel_subscription_in_game
            else
                R.string.vk_cancel_subscription_in_miniapp,
            subscription.title,
            subscription.applicationName
        )

        // A blank icon URL hides the icon container. Otherwise an image view from the superapp
        // image factory is added to the container and loads the URL with ImageParams(14f).
        if (subscription.iconUrl.isBlank()) {
            iconLayout.visibility = View.GONE
        } else {
            val image = superappImage.factory.create(context)
            if (subscription.iconUrl.isNotBlank()) {
                iconLayout.addView(image.view)
                image.load(
                    subscription.iconUrl,
                    VKImageController.ImageParams(14f)
                )
            }
        }

        dismissButton.setOnClickListener(::onDismissClicked)
        confirmCancelButton.setOnClickListener(::onConfirmClicked)
    }

    private fun onDismissClicked(view: View) {
        bottomSheet?.dismiss()
        callback.onDismiss()
    }

    private fun onConfirmClicked(view: View) {
        bottomSheet?.dismiss()
        callback.onConfirmCancel()
    }

    fun show(gameSubscription: GameSubscription) {
        val view = LayoutInflater.from(context).inflate(
            R.layout.vk_layout_cancel_subscription_bottom_sheet,
            null,
            false
        )

        bindView(view, gameSubscription, gameSubscription.isGame)

        // The sheet is assigned after bindView; the handlers read it only when tapped, by which
        // time it is set.
        bottomSheet = ModalBottomSheet.Builder(context)
            .setView(view)
            .withFullWidthView()
            .setOnCancelListener { callback.onDismiss() }
            .show("")
    }

    internal interface Callback {
        fun onConfirmCancel()
        fun onDismiss()
    }
}
