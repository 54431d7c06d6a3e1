/*
 * Turns auth-flow events into screen navigation for DefaultAuthActivity. Each open method logs the
 * event, often stores the event's auth meta info in authConfig.dataHolder first, and then calls a
 * route on authConfig.router or, for additional sign-up, authConfig.strategy. The first screen is
 * chosen by loading saved users off the main thread and picking either a landing or a saved-user
 * exchange screen, with the choice reported to the registration funnel and the stat sender.
 * Subclasses reuse loadUsers and the funnel event helper.
 */
package com.vk.auth

import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthConfig
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthActionsDelegate
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.screendata.VkEmailRequiredData
import com.vk.auth.signup.VkAdditionalSignUpData
import com.vk.auth.utils.ValidatePhoneUtils
import com.vk.auth.validation.VkBanRouterInfo
import com.vk.auth.validation.VkPassportRouterInfo
import com.vk.auth.validation.VkValidateRouterInfo
import com.vk.core.extensions.subscribeSuccess
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

open class AuthScreenOpenerDelegate(
    protected val activity: DefaultAuthActivity,
    protected open val authConfig: AuthConfig
) : ScreenOpenerDelegate {

    override fun openEnterEmail(emailRequiredData: VkEmailRequiredData) {
        VKCLogger.d("$TAG open email required, domains=${emailRequiredData.domains.joinToString()}, domain=${emailRequiredData.domain}, username=${emailRequiredData.username}, ads=${emailRequiredData.adsAcceptance}")
        // Meta info is stored before routing so the opened screen and later steps can read it from
        // the data holder.
        authConfig.dataHolder.initialAuthMetaInfo = emailRequiredData.authMetaInfo
        authConfig.router.openEnterEmail(emailRequiredData)
    }

    override fun openBannedUserPage(banData: VkBanRouterInfo) {
        VKCLogger.d("$TAG open banned page")
        authConfig.dataHolder.initialAuthMetaInfo = banData.authMetaInfo
        authConfig.router.openBanScreen(banData.banInfo)
    }

    override fun openDeactivatedUserPage(passportData: VkPassportRouterInfo) {
        VKCLogger.d("$TAG open passport")
        authConfig.dataHolder.initialAuthMetaInfo = passportData.authMetaInfo
        authConfig.router.openPassport(passportData.accessToken, passportData.credentials)
    }

    override fun openValidateEmail(validateEmailData: SignUpValidationScreenData.Email) {
        VKCLogger.d("$TAG open validate email")
        authConfig.router.openConfirmEmail(validateEmailData)
    }

    override fun openValidatePhone(validatePhoneData: VkValidatePhoneRouterInfo) {
        VKCLogger.d("$TAG open validate phone, libverify=${validatePhoneData.libverifyScreenData != null}, meta=${validatePhoneData.authMetaInfo}")

        authConfig.dataHolder.initialAuthMetaInfo = validatePhoneData.authMetaInfo

        // Libverify data takes priority: when it is present the libverify confirm screen opens,
        // otherwise the SMS confirm screen opens with the sign-up validation data.
        with(authConfig.router) {
            validatePhoneData.libverifyScreenData?.let { openLibverifyConfirmNumber(it) }
                ?: openSmsConfirmNumber(validatePhoneData.signUpValidationData)
        }
    }

    override fun openValidationScreen(validationData: VkValidateRouterInfo) {
        VKCLogger.d("$TAG open validation, $validationData")
        val router = authConfig.router
        // Only EnterPhone and EnterSmsCode are routed; any other VkValidateRouterInfo is logged
        // and ignored.
        if (validationData is VkValidateRouterInfo.EnterPhone) {
            router.openServiceValidationEnterPhone(validationData.sid, validationData.isAuth)
        } else if (validationData is VkValidateRouterInfo.EnterSmsCode) {
            // The code state shown on the SMS screen is derived from validatePhoneResult by
            // ValidatePhoneUtils.
            router.openServiceValidationSmsConfirm(
                null,
                validationData.phoneMask,
                validationData.sid,
                validationData.isAuth,
                ValidatePhoneUtils.getCodeState(validationData.validatePhoneResult)
            )
        }
    }

    override fun openDefaultFirstScreen(openEnterLoginPassword: Boolean, useOldLoginFlow: Boolean) {
        val router = authConfig.router
        val usersStore = AuthLibBridge.getUsersStore()

        val authStatSender = AuthLibBridge.authStatSender

        // With a users store, navigation waits for the async load: zero users opens the landing,
        // otherwise the exchange screen opens with the count, so 3 users reports
        // onStartWithProceedAs(3). Without a store the landing opens at once.
        if (usersStore != null) {
            loadUsers(usersStore) { users ->
                if (users.isEmpty()) {
                    openLanding(authStatSender, router)
                } else {
                    openExchangeUsers(authStatSender, router, users.size)
                }

                // The login-password screen is requested only after the first screen has been
                // opened.
                if (openEnterLoginPassword)
                    router.openEnterLoginPassword(true)
            }
        } else {
            openLanding(authStatSender, router)
            if (openEnterLoginPassword)
                router.openEnterLoginPassword(true)
        }
    }

    override fun openAdditionalSignUp(additionalSignUpData: VkAdditionalSignUpData) {
        VKCLogger.d("$TAG open additional sign up, " + additionalSignUpData.signUpFields)

        authConfig.dataHolder.initialAuthMetaInfo = additionalSignUpData.authMetaInfo
        // Sign-up is handed to the strategy, not the router, with VkAuthActionsDelegate.DUMMY as
        // the actions delegate.
        authConfig.strategy.onNeedSignUpOnAuth(
            additionalSignUpData.signUpFields,
            additionalSignUpData.sid,
            additionalSignUpData.signUpIncompleteFieldsModel,
            VkAuthActionsDelegate.DUMMY,
            additionalSignUpData.isForceSignUp
        )
    }

    override fun openAccessValidate(satToken: String?) {
        VKCLogger.d("$TAG open validate access")
        authConfig.router.openAccessValidate(satToken)
    }

    override fun openLoginConfirmation(loginConfirmationCode: Int) {
        VKCLogger.d("$TAG open login confirmation")
        authConfig.router.openLoginConfirmation(loginConfirmationCode)
    }

    override fun openExtendToken(extendTokenData: VkExtendTokenData) {
        VKCLogger.d("$TAG open extendToken, $extendTokenData")

        // Only EnterByLoginPassword and SignUp are handled; other values are only logged.
        if (extendTokenData == VkExtendTokenData.EnterByLoginPassword)
            authConfig.router.openEnterLoginPassword(true)
        else if (extendTokenData == VkExtendTokenData.SignUp) {
            // Set before openEnterPhone so the phone screen sees that validation is forced.
            authConfig.dataHolder.forcePhoneValidation = true
            authConfig.router.openEnterPhone()
        }
    }

    /**
     * Runs loadUsersAsync on the io scheduler and delivers the list on the main thread, so
     * onLoadedCallback may touch views.
     */
    protected fun loadUsers(store: UsersStore, fromCache: Boolean = false, onLoadedCallback: (List<UsersStore.UserEntry>) -> Unit) {
        store.loadUsersAsync(activity, fromCache)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeSuccess { exchangeUsers -> onLoadedCallback(exchangeUsers) }
    }

    /**
     * Reports the cached saved-user count to the funnel without navigating; does nothing when no
     * users store exists.
     */
    protected fun sendOnStartWithProceedAsEvent() {
        val usersStore = AuthLibBridge.getUsersStore()
        if (usersStore != null) {
            loadUsers(usersStore, true) {
                RegistrationFunnel.onStartWithProceedAs(it.size)
            }
        }
    }

    companion object {
        @JvmStatic
        protected val TAG: String = "[AuthScreenOpenerDelegate]"

        /**
         * Records the landing start in the funnel and, if present, the stat sender before opening
         * the login entry screen.
         */
        private fun openLanding(sender: AuthStatSender?, router: SignUpRouter) {
            VKCLogger.d("$TAG open landing")
            RegistrationFunnel.onStartWithLanding()
            sender?.onStartWithLanding()
            router.openEnterLogin(true)
        }

        /**
         * Mirrors openLanding for the saved-users case and passes the user count to the funnel.
         */
        private fun openExchangeUsers(sender: AuthStatSender?, router: SignUpRouter, usersSize: Int) {
            VKCLogger.d("$TAG open exchange users")
            RegistrationFunnel.onStartWithProceedAs(usersSize)
            sender?.onStartWithProceedAs()
            router.openExchangeLogin()
        }
    }

}
