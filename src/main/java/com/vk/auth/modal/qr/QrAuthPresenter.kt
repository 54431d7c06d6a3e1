/*
 * After a successful QR authorization the presenter only closes the modal, with no browser
 * redirect or dialog.
 */
package com.vk.auth.modal.qr

import android.content.Context
import com.vk.auth.modal.base.ModalAuthPresenter
import com.vk.registration.funnels.RegistrationFunnelHost
import com.vk.superapp.api.dto.qr.QrInfoResponse

internal class QrAuthPresenter<V>(context: Context, view: V) : ModalAuthPresenter<V>(context, view), QrAuthContract.Presenter<V> where V : QrAuthContract.View, V : RegistrationFunnelHost {

    private val presenterView: V = view

    override fun onSuccessAuthAction(response: QrInfoResponse) {
        presenterView.closeModal()
    }
}
