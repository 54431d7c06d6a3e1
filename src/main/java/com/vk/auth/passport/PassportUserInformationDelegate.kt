/*
 * Fills the passport's avatar, title and subtitle from a short profile. A blank name, phone or
 * email is treated as missing. The first two present values, taken in the order name, phone,
 * email, fill the title and the subtitle. Any text view left without a value is hidden.
 */
package com.vk.auth.passport

import android.view.View
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.api.dto.account.ProfileShortInfo

internal class PassportUserInformationDelegate(
    private val view: VkBasePassportView,
    avatarController: VKImageController<out View>
) {

    @Suppress("UNCHECKED_CAST")
    private val avatarController: VKImageController<View> = avatarController as VKImageController<View>

    private val titleView: TextView = view.findViewById(R.id.vk_passport_title)
    private val subtitleView: TextView = view.findViewById(R.id.vk_passport_subtitle)

    fun showData(profile: ProfileShortInfo) {
        avatarController.load(profile.photo200, VkAuthViewUtils.createAvatarImageParams(view.context))

        val nonBlankFullName = if (!profile.fullName.isNullOrBlank()) profile.fullName else null

        val formattedPhone = if (!profile.phone.isNullOrBlank()) {
            // The phone is shown only after replacePhoneAsterisks has run on it, so the raw phone
            // string is never displayed.
            VkPhoneFormatUtils.replacePhoneAsterisks(profile.phone)
        } else null

        val nonBlankEmail = if (!profile.email.isNullOrBlank()) profile.email else null

        val fullName: String?
        val phone: String?

        if (nonBlankFullName != null) {
            fullName = nonBlankFullName
            phone = formattedPhone ?: nonBlankEmail
        } else if (formattedPhone != null) {
            // nonBlankFullName == null

            fullName = formattedPhone
            phone = nonBlankEmail
        } else {
            // nonBlankFullName == null
            // formattedPhone == null

            fullName = nonBlankEmail
            phone = null
        }

        if (fullName != null) {
            titleView.text = fullName
            titleView.setVisible()
        } else {
            titleView.setGone()
        }

        if (phone != null) {
            subtitleView.text = phone
            subtitleView.setVisible()
        } else {
            subtitleView.setGone()
        }
    }
}
