/*
 * Decides how to return the user after a successful authorization. The browser name from the
 * presenter state is mapped to a package name. If that package is known and the redirect feature
 * flag is on, the view is asked to open that browser. Otherwise the view shows the success dialog
 * and then closes the modal.
 */
package com.vk.auth.modal.mvk

import android.content.Context
import com.vk.api.sdk.browser.BrowserUtils
import com.vk.auth.modal.base.ModalAuthPresenter
import com.vk.registration.funnels.RegistrationFunnelHost
import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.toggle.FeatureManager
import io.reactivex.rxjava3.core.Observable

internal class MvkAuthPresenter<V>(context: Context, view: V) : ModalAuthPresenter<V>(context, view), MvkAuthContract.Presenter<V> where V : MvkAuthContract.View, V : RegistrationFunnelHost {

    private val presenterView: V = view

    override fun onSuccessAuthAction(response: QrInfoResponse) {
        val packageName = BrowserUtils.getBrowserPackageByFamilyName(state.browserName)
        // The checks short-circuit, so a null or empty package name never queries the feature flag
        // and always takes the dialog branch.
        if (!packageName.isNullOrEmpty() && FeatureManager.isFeatureEnabled(FeatureRedirect("sak_browser_redirect_mvk_auth"))) {
            presenterView.redirectToBrowserApp(packageName)
        } else {
            presenterView.showGoToBrowserDialog()
            presenterView.closeModal()
        }
    }

    /**
     * Wraps a plain string key as a FeatureType, delegating both the current check and the
     * observable stream to FeatureManager.
     */
    class FeatureRedirect(override val key: String) : FeatureManager.FeatureType {
        override fun hasFeatureEnabled(): Boolean {
            return FeatureManager.hasFeatureEnabled(this)
        }

        override fun observeFeatureEnabled(): Observable<Boolean> {
            return FeatureManager.observeFeatureEnabled(this)
        }
    }
}
