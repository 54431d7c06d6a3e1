package com.vk.auth

import android.widget.Toast
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.vk.auth.fullscreenpassword.FullscreenPasswordData
import com.vk.auth.fullscreenpassword.FullscreenPasswordFragment
import com.vk.auth.init.loginpass.EnterLoginPasswordFragment
import com.vk.auth.init.welcome.ChooseAuthMethodFragment
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SupportReason
import com.vk.auth.screendata.VkEmailRequiredData
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.SmsCheckFragment
import com.vk.auth.vkui.VkAuthBrowserFragment
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.api.models.BanInfo

/**
 * Opens the sign-in screens in the activity's fragment container, each over the one before it;
 * the web screens (passport, restore, ban) open in the browser activity. A screen the library has
 * no fragment for is answered with a "not supported" toast, as the sign-up router does.
 */
open class DefaultAuthRouter(
    protected val activity: FragmentActivity,
    protected val fragmentManager: FragmentManager,
    @IdRes protected val fragmentContainerId: Int
) {

    /** The screen shown in the container now, if any. */
    protected val lastFragment: Fragment?
        get() = fragmentManager.findFragmentById(fragmentContainerId)

    /**
     * Shows [openInfo]'s fragment in the container; the first screen is the root, every later one
     * goes onto the back stack under its key. False when the fragment manager has already saved
     * its state and can take no transaction.
     */
    protected open fun open(openInfo: OpenInfo): Boolean {
        if (fragmentManager.isStateSaved) return false
        val fragment = openInfo.fragment
        if (openInfo.args != null) fragment.arguments = openInfo.args
        val transaction = fragmentManager.beginTransaction()
            .replace(fragmentContainerId, fragment, openInfo.key)
        if (lastFragment != null) transaction.addToBackStack(openInfo.key)
        transaction.commit()
        return true
    }

    /** From the landing, the start screen with its choice of sign-in ways; else the login entry. */
    open fun openEnterLogin(fromLanding: Boolean) {
        if (fromLanding) {
            open(OpenInfo(ChooseAuthMethodFragment(), "CHOOSE_AUTH_METHOD", null))
        } else {
            openEnterLoginPassword(false)
        }
    }

    /** [isSkip]: the screen opens over the flow it skips, with a close button. */
    open fun openEnterLoginPassword(isSkip: Boolean) {
        open(OpenInfo(EnterLoginPasswordFragment(), "ENTER_LOGIN_PASSWORD", EnterLoginPasswordFragment.createArgs(isSkip, "")))
    }

    open fun openFullscreenPassword(data: FullscreenPasswordData) {
        open(OpenInfo(FullscreenPasswordFragment(), "FULLSCREEN_PASSWORD", FullscreenPasswordFragment.createArgs(data)))
    }

    open fun openExchangeLogin() = notSupported()

    open fun openEnterEmail(emailRequiredData: VkEmailRequiredData) = notSupported()

    open fun openLoginConfirmation(loginConfirmationCode: Int) = notSupported()

    open fun openServiceValidationEnterPhone(sid: String, isAuth: Boolean) = notSupported()

    open fun openServiceValidationSmsConfirm(phone: String?, phoneMask: String, sid: String, isAuth: Boolean, codeState: CodeState) {
        open(OpenInfo(SmsCheckFragment(), "VALIDATE", SmsCheckFragment.createArgsForValidation(phone, phoneMask, sid, isAuth, codeState)))
    }

    open fun openPassport(accessToken: String?, authCredentials: VkAuthCredentials?) {
        VkBrowserActivity.start(
            activity,
            VkAuthBrowserFragment::class.java,
            VkAuthBrowserFragment.createArgsForPassport(accessToken, authCredentials, true)
        )
    }

    open fun openRestore(restoreReason: RestoreReason) {
        VkBrowserActivity.start(
            activity,
            VkAuthBrowserFragment::class.java,
            VkAuthBrowserFragment.createArgsForRestore(login = restoreReason.login)
        )
    }

    open fun openSupport(supportReason: SupportReason) {
        superappLinksBridge.openUri(activity, SupportReason.URI_FOR_NOT_AUTHORIZED)
    }

    open fun openBanScreen(banInfo: BanInfo) {
        VkBrowserActivity.start(
            activity,
            VkAuthBrowserFragment::class.java,
            VkAuthBrowserFragment.createArgsForBanedUser(banInfo)
        )
    }

    private fun notSupported() {
        Toast.makeText(activity, "Not supported", Toast.LENGTH_LONG).show()
    }
}
