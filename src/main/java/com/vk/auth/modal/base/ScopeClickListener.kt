package com.vk.auth.modal.base

import com.vk.registration.funnels.RegistrationFunnelHost

/** The access rights row's action: the view shows what the service asks access to. */
internal class ScopeClickListener<V>(
    private val presenter: ModalAuthPresenter<V>
) : () -> Unit where V : ModalAuthContract.View, V : RegistrationFunnelHost {

    override fun invoke() {
        presenter.view.onServiceDataClick()
    }
}
