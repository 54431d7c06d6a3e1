/*
 * Routes passport actions to in-app links, the password and phone screens, or the passport screen,
 * logging an analytics event before each link or passport route. Each of those routes goes through
 * runUnlessBlocked, which lets a caller-supplied action veto the default. Link resolutions share
 * one disposable, so starting a new one cancels the previous one. SAT-specific screens are handed
 * to an inner SAT router.
 */
package com.vk.auth.passport

import android.content.Context
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.satauth.VkSatAuthenticatorContract
import com.vk.auth.satauth.VkSatAuthenticatorRouter
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.browser.internal.utils.VkUiAppIds
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.disposables.Disposable

class VkPassportRouter(private val context: Context) : VkSatAuthenticatorContract.Router, VkPassportContract.Router {
    private val satRouter = VkSatAuthenticatorRouter(context)
    private val analyticsProvider = VkPassportContract.AnalyticsProvider()
    /**
     * Holds only the latest link resolution; every resolve here disposes the old one first, so at
     * most one is pending.
     */
    private var linkDisposable: Disposable? = null

    override fun openVkComboHasSubscription(action: ((Boolean) -> Boolean)?) {
        analyticsProvider.onVkComboAnalytics()
        // The route flag passed to the action is true here and false in openVkComboNoSubscription;
        // the default link is the same in both.
        runUnlessBlocked(route = true, action = action) {
            linkDisposable?.dispose()
            linkDisposable = superappLinksBridge.resolveUri(context, VkUiAppIds.APP_ID_VK_COMBO.appLinkPath(), "eco_menu")
                .subscribe({ }, { WebLogger.e(it) })
        }
    }

    override fun openVkComboNoSubscription(action: ((Boolean) -> Boolean)?) {
        analyticsProvider.onVkComboAnalytics()
        runUnlessBlocked(route = false, action = action) {
            linkDisposable?.dispose()
            linkDisposable = superappLinksBridge.resolveUri(context, VkUiAppIds.APP_ID_VK_COMBO.appLinkPath(), "eco_menu")
                .subscribe({ }, { WebLogger.e(it) })
        }
    }

    override fun openVkPay(action: ((Boolean) -> Boolean)?) {
        analyticsProvider.onVkPayAnalytics()
        runUnlessBlocked(route = true, action = action) {
            linkDisposable?.dispose()
            // Appends a promo fragment to the VK Pay path, unlike resolveDefaultVkPay, which
            // appends nothing.
            linkDisposable = superappLinksBridge.resolveUri(context, VkUiAppIds.APP_ID_VK_PAY.appLinkPath() + "#promo=vkconnect-sign-up", "eco_menu")
                .subscribe({ }, { WebLogger.e(it) })
        }
    }

    override fun openVkPayOpen(action: (() -> Boolean)?) {
        analyticsProvider.onVkPayAnalytics()
        // This overload passes no route flag, so the action only decides whether the default runs.
        runUnlessBlocked(action = action) {
            resolveDefaultVkPay()
        }
    }

    override fun openBindCardInVkPay(action: ((Boolean) -> Boolean)?) {
        analyticsProvider.onVkPayAnalytics()
        runUnlessBlocked(route = false, action = action) {
            resolveDefaultVkPay()
        }
    }

    private fun resolveDefaultVkPay() {
        linkDisposable?.dispose()
        linkDisposable = superappLinksBridge.resolveUri(context, VkUiAppIds.APP_ID_VK_PAY.appLinkPath() + "", "eco_menu")
            .subscribe({ }, { WebLogger.e(it) })
    }

    /**
     * The password and phone-confirmation screens go straight to the SAT router, with no analytics
     * event and no veto action.
     */
    override fun openEnterPassword(data: VkAskPasswordData) {
        satRouter.openEnterPassword(data)
    }

    override fun openAuthAfterPhoneConfirmation(data: VkValidatePhoneRouterInfo) {
        satRouter.openAuthAfterPhoneConfirmation(data)
    }

    override fun openPassportVkUi(action: (() -> Boolean)?) {
        analyticsProvider.onEnterLkAnalytics()
        runUnlessBlocked(action = action) {
            VkClientAuthLib.openPassport(context)
        }
    }

    fun onDataShowed() {
        analyticsProvider.onShowed()
    }

    fun setFlowService(flowService: String) {
        analyticsProvider.setFlowService(flowService)
    }

    fun setFlowType(flowType: String?) {
        analyticsProvider.setFlowTypeField(flowType)
    }

    // Runs the default navigation unless the caller's action handled it (returned false)
    private fun runUnlessBlocked(route: Boolean, action: ((Boolean) -> Boolean)?, function: () -> Unit) {
        // The action is always called first when present and may do its own navigation; a null
        // action means the default always runs.
        if (action == null || action(route)) {
            function()
        }
    }

    /**
     * Same rule as the overload above, for actions that take no route flag.
     */
    private fun runUnlessBlocked(action: (() -> Boolean)?, function: () -> Unit) {
        if (action == null || action()) {
            function()
        }
    }

    companion object
}
