package com.vk.auth.modal.base

import android.content.Context
import android.widget.Toast
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.stat.sak.scheme.SchemeStatSak.EventScreen

/**
 * A modal sign-in (QR or mobile web) that failed: the funnel hears which kind of failure it was
 * (network, too many similar requests, anything else) and the user reads why.
 */
object ModalAuthErrorHandler {

    fun handleModalAuthError(context: Context, error: Throwable, authId: String, eventScreen: EventScreen? = null) {
        when {
            VkAuthErrorsUtils.isIOError(error) -> RegistrationFunnel.onQrNetworkProblem(authId, eventScreen)
            error is VKApiExecutionException && error.isFloodError() -> RegistrationFunnel.onQrSimilarRequest(authId, eventScreen)
            else -> RegistrationFunnel.onQrUnknownError(authId, eventScreen)
        }
        Toast.makeText(context, VkAuthErrorsUtils.getDetailedError(context, error).text, Toast.LENGTH_LONG).show()
    }
}
