/*
 * Shows a bottom sheet saying the account for the given phone is unavailable, with buttons to try
 * another phone or to contact support. Each open call builds a fresh presenter and one click
 * listener. Every click is first reported to the optional tracker, then routed to the presenter by
 * button id.
 */
package com.vk.auth.unavailable

import android.content.Context
import android.content.DialogInterface
import com.vk.auth.base.VkAuthModalDialogDelegate
import com.vk.auth.common.R
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.resolveColor
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.superapp.ext.styledSak

internal class UnavailableAccountModal(
    private val phone: String,
    private val tracker: VkAuthModalDialogDelegate? = null
) {
    fun open(context: Context) {
        val presenter = UnavailableAccountPresenter(phone = phone)

        // Shared by both buttons; the pressed button is told apart by its id
        val listener = ModalDialogInterface.OnClickListener { which ->
            tracker?.onActionClick()
            // Ids other than neutral and positive are only reported to the tracker.
            when (which) {
                DialogInterface.BUTTON_NEUTRAL -> presenter.onTryAnotherPhoneClick()
                DialogInterface.BUTTON_POSITIVE -> presenter.onSupportClick()
            }
        }

        ModalBottomSheet.Builder(context, tracker)
            .styledSak()
            .setIcon(context.getDrawableCompat(R.drawable.vk_icon_phone_outline_56).apply {
                // mutate() gives this drawable its own state, so the tint does not reach other
                // uses of the same icon; the null-safe calls skip tinting when the icon is
                // missing.
                this?.mutate()
                this?.setTint(context.resolveColor(R.attr.vk_landing_primary_button_background))
            })
            .setTitle(R.string.vk_auth_sign_up_account_unavailable_title)
            .setActionButton(
                R.string.vk_auth_sign_up_account_unavailable_try_another_phone,
                listener
            )
            .setMessage(
                context.getString(
                    R.string.vk_auth_sign_up_account_unavailable_message,
                    phone
                )
            )
            .setPositiveButton(R.string.vk_auth_sign_up_account_unavailable_go_to_support, listener)
            .show("UnavailableAccount")
    }
}
