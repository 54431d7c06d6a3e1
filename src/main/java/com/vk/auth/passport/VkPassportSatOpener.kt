/*
 * Opens the passport from any FragmentActivity without a widget by building its own SAT view,
 * router and model and running SAT authentication. It tags the registration statistics flow type
 * for the duration of the call. The returned Disposable lets the caller cancel the pending
 * authentication.
 */
package com.vk.auth.passport

import androidx.fragment.app.FragmentActivity
import com.vk.auth.satauth.VkSatAuthenticatorDelegate
import com.vk.auth.satauth.VkSatAuthenticatorView
import com.vk.core.extensions.doOnDestroy
import com.vk.superapp.api.analytics.RegistrationStatFlowType
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class VkPassportSatOpener(activity: FragmentActivity) {
    private val satView = VkSatAuthenticatorView(activity)
    private val router = VkPassportRouter(activity)
    private val satDelegate = VkSatAuthenticatorDelegate(satView, router, VkPassportModel())

    init {
        // The SAT view is cleaned up when the activity is destroyed.
        activity.doOnDestroy {
            satView.onDestroy()
        }
    }

    fun openPassport(
        callback: VkPassportOpenerCallback? = null,
        reloadData: Boolean = true
    ): Disposable {
        // The flow type is set before authentication and reset to null in both callback outcomes,
        // so later events are not tagged AUTH_LK.
        RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.AUTH_LK)

        val satCallback = VkSatPassportCallback(
            router = router,
            openerCallback = object : VkPassportOpenerCallback {
                override fun onPassportOpenFailed() {
                    callback?.onPassportOpenFailed()
                    RegistrationStatParamsFactory.setFlowType(null)
                }

                override fun onPassportOpenSucceed() {
                    callback?.onPassportOpenSucceed()
                    RegistrationStatParamsFactory.setFlowType(null)
                    RegistrationStatParamsFactory.getFlowSource()
                }
            }
        )

        // Each call gets a fresh container, so disposing the returned value cancels only this
        // call's requests.
        val disposables = CompositeDisposable()
        satDelegate.authBySAT(reloadData, satCallback, disposables)
        return disposables
    }
}
