/*
 * Shows the modal confirmation sheet for the QR-code ask-confirm screen, using the same argument
 * pattern as the entry sheet. Its attention banner displays the requesting domain, with the domain
 * highlighted in the header text color. Screen start logs the auth id, an app id taken from the
 * scope screen info, and whether the auth is external.
 */
package com.vk.auth.modal.qr

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.StringRes
import com.vk.auth.common.R
import com.vk.auth.modal.base.ModalAuthBottomSheet
import com.vk.auth.modal.base.ModalAuthContract
import com.vk.auth.modal.base.ModalAuthInfo
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.palette.VkThemeHelperBase
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.stat.sak.scheme.SchemeStatSak

internal class QrAuthFragment : ModalAuthBottomSheet<QrAuthContract.Presenter<*>>(), QrAuthContract.View {

    companion object {
        fun getInstance(authInfo: ModalAuthInfo): QrAuthFragment {
            return QrAuthFragment().apply {
                arguments = Bundle(1).apply {
                    putParcelable("info", authInfo)
                }
            }
        }
    }

    override val eventScreen: SchemeStatSak.EventScreen get() = SchemeStatSak.EventScreen.QR_CODE_ASK_CONFIRM
    /**
     * The !! throws if the arguments or the "info" entry are missing, so use getInstance to create
     * the fragment.
     */
    override val initData: ModalAuthInfo get() = arguments?.getParcelable<ModalAuthInfo>("info")!!

    override fun createPresenter(
        context: Context,
        view: ModalAuthContract.View
    ): QrAuthContract.Presenter<*> {
        return QrAuthPresenter(context, this)
    }

    @StringRes
    override fun titleRes(): Int {
        return R.string.vk_qr_auth_title
    }

    override fun showAttentionView(domain: String?) {
        // A null, empty or whitespace-only domain hides the banner.
        if (domain.isNullOrBlank()) {
            attentionView.setGone()
        } else {
            attentionView.setVisible()

            val text = getString(R.string.vk_modal_auth_attention_text, domain)
            val spannedText = SpannableStringBuilder().append(text)
            // The span runs from text.length minus domain.length to the end. It therefore colors
            // the domain only when the formatted string ends with it. For example, with "Sign in
            // at example.org" (22 chars) and a domain of 11 chars, the span covers 11..22.
            spannedText.setSpan(
                ForegroundColorSpan(VkThemeHelperBase.resolveColor(R.attr.vk_header_text)),
                text.length - domain.length, spannedText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            attentionViewText.text = spannedText
        }
    }

    override fun trackScreenStart() {
        // Local copy so the arguments are read and unparcelled once instead of once per property
        // access.
        val initData = initData
        // appId is null when there is no scope screen info.
        RegistrationFunnel.onQrScreenOpened(
            authId = initData.authId,
            appId = initData.scopeScreenInfo?.id?.toInt(),
            isExternal = initData.isExternalAuth
        )
    }
}
