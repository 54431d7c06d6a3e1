package com.vk.auth.modal.base

import com.vk.registration.funnels.RegistrationFunnelHost

/** The location row's action: the view shows where the sign-in of [info] comes from. */
internal class LocationClickListener<V>(
    private val presenter: ModalAuthPresenter<V>,
    private val info: ModalAuthInfo
) : () -> Unit where V : ModalAuthContract.View, V : RegistrationFunnelHost {

    override fun invoke() {
        presenter.view.onLocationClick(info.locationIp, info.locationAuthName, info.locationMapUrl, info.authId)
    }
}
