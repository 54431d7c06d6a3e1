/*
 * Handles the passport widget's manage action by running SAT authentication on the currently shown
 * data through a delegate. The result then goes to the router and to any opener callback set
 * beforehand.
 */
package com.vk.auth.passport

import com.vk.auth.satauth.VkSatAuthenticatorContract
import com.vk.auth.satauth.VkSatAuthenticatorDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable

class VkPassportPresenter<V : VkPassportContract.View, R : VkPassportContract.Router>(override val view: V, override val router: R) :
    VkBasePassportPresenter(view, router) where V : VkSatAuthenticatorContract.View, R : VkSatAuthenticatorContract.Router {

    private var openerCallback: VkPassportOpenerCallback? = null
    private val disposables = CompositeDisposable()
    private val satDelegate: VkSatAuthenticatorDelegate

    init {
        model = VkPassportModel()
        // Must follow the model assignment, because the delegate takes that same model; the cast
        // holds because model was just set to a VkPassportModel.
        satDelegate = VkSatAuthenticatorDelegate(view, router, model as VkPassportModel, ::onSuccess)
    }

    override fun onDetachView() {
        super.onDetachView()
        // Clearing cancels pending SAT requests but keeps the CompositeDisposable usable, so a
        // reattached presenter can start new ones.
        disposables.clear()
    }

    override fun onManageClick() {
        // Does nothing until some data has been shown.
        val data = shownData ?: return
        satDelegate.authBySAT(data, VkSatPassportCallback(router, openerCallback, vkLkAction), disposables)
    }

    fun setOpenerCallback(callback: VkPassportOpenerCallback) {
        this.openerCallback = callback
    }
}
