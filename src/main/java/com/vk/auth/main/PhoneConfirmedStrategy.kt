/*
 * Decides and runs what happens after a phone number is confirmed during sign-up. performNextStep
 * turns the response's next-step value into one PhoneConfirmedNextStep subclass, asks it whether
 * the confirm response holds what that step needs, and then either runs the step or falls back to
 * opening registration. Each step object reads the validation data, confirm response and auth
 * delegate from PhoneConfirmedInfo. It reaches the strategy's data holder, router and context for
 * navigation and login. Three of the steps require a profile in the response, while registration
 * accepts any info.
 */
package com.vk.auth.main

import android.content.Context
import com.vk.auth.AuthHelper
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.api.states.VkAuthState

internal open class PhoneConfirmedStrategy(
    context: Context,
    signUpDataHolder: SignUpDataHolder,
    signUpRouter: SignUpRouter,
    strategyInfo: VkSignUpStrategyInfo
) : SignUpStrategy(context, signUpDataHolder, signUpRouter, strategyInfo) {

    /**
     * The check has to run before doNextStep. For example, a SHOW_WITH_PASSWORD response with a
     * null profile fails hasProfile and opens registration instead of reaching the profile!! in
     * openExistingProfile.
     */
    fun performNextStep(phoneConfirmedInfo: PhoneConfirmedInfo) {
        PhoneConfirmedNextStep.fromPhoneConfirmedInfo(phoneConfirmedInfo, this)
            .run {
                if (checkInfoCorrect()) doNextStep() else doOnIncorrectInfo()
            }
    }

    /**
     * Each subclass pairs a check with an action. The fields below capture the info values and the
     * strategy's holder and router once, when the step is built.
     */
    sealed class PhoneConfirmedNextStep(
        info: PhoneConfirmedInfo,
        private val strategy: PhoneConfirmedStrategy
    ) {

        protected val signUpValidationData: SignUpValidationScreenData = info.signUpValidationData

        protected val vkAuthConfirmResponse: VkAuthConfirmResponse = info.vkAuthConfirmResponse

        protected val authDelegate: VkAuthActionsDelegate = info.authDelegate

        protected val signUpDataHolder = strategy.signUpDataHolder

        protected val signUpRouter = strategy.signUpRouter

        /**
         * Shared fallback for every step type when checkInfoCorrect returns false. It sends the
         * user on to registration from the phone screen.
         */
        fun doOnIncorrectInfo() {
            openRegistration()
        }

        protected fun hasProfile(): Boolean {
            return vkAuthConfirmResponse.profile != null
        }

        /**
         * Opens the existing-profile screen with the login and the confirm session id. The
         * non-null assertion on profile throws if it is absent, so performNextStep reaches this
         * only after hasProfile returned true. showPassword sets whether the screen asks for a
         * password.
         */
        protected fun openExistingProfile(showPassword: Boolean) {
            signUpRouter.openExistingProfile(
                VkExistingProfileScreenData(
                    login = signUpValidationData.login,
                    authProfileInfo = vkAuthConfirmResponse.profile!!,
                    askPassword = showPassword,
                    sid = vkAuthConfirmResponse.sid
                )
            )
        }

        /**
         * Hands sequencing to the strategy, naming PHONE as the screen just finished.
         */
        protected fun openRegistration() {
            strategy.openNextScreen(
                from = SignUpRouter.DataScreen.PHONE,
                authDelegate = authDelegate
            )
        }

        /**
         * Builds a direct-auth state from the confirm sid and the login, with service = true. It
         * runs AuthHelper.auth with the strategy's context and the holder's auth meta info, then
         * passes the result to the delegate's runAuth.
         */
        protected fun runAuth() {
            val authResult = VkAuthState.forDirectAuth(
                sid = vkAuthConfirmResponse.sid,
                login = signUpValidationData.login,
                service = true
            ).let {
                AuthHelper.auth(strategy.context, it, signUpDataHolder.authMetaInfo)
            }

            authDelegate.runAuth(authResult)
        }

        /**
         * True when the response holds what doNextStep needs; false sends the flow to
         * doOnIncorrectInfo.
         */
        abstract fun checkInfoCorrect(): Boolean

        abstract fun doNextStep()

        /**
         * Shows the profile screen with a password prompt, and only when the response carries a
         * profile.
         */
        class ShowWithPassword(
            phoneConfirmedInfo: PhoneConfirmedInfo,
            phoneConfirmedStrategy: PhoneConfirmedStrategy
        ) : PhoneConfirmedNextStep(phoneConfirmedInfo, phoneConfirmedStrategy) {

            override fun checkInfoCorrect(): Boolean {
                return hasProfile()
            }

            override fun doNextStep() {
                openExistingProfile(true)
            }
        }

        /**
         * Same screen as ShowWithPassword, but with askPassword set to false.
         */
        class ShowWithOutPassword(
            phoneConfirmedInfo: PhoneConfirmedInfo,
            phoneConfirmedStrategy: PhoneConfirmedStrategy
        ) : PhoneConfirmedNextStep(phoneConfirmedInfo, phoneConfirmedStrategy) {

            override fun checkInfoCorrect(): Boolean {
                return hasProfile()
            }

            override fun doNextStep() {
                openExistingProfile(false)
            }
        }

        /**
         * Logs in directly with the confirm sid. It still requires a profile, even though runAuth
         * never reads it.
         */
        class Auth(
            phoneConfirmedInfo: PhoneConfirmedInfo,
            phoneConfirmedStrategy: PhoneConfirmedStrategy
        ) : PhoneConfirmedNextStep(phoneConfirmedInfo, phoneConfirmedStrategy) {

            override fun checkInfoCorrect(): Boolean {
                return hasProfile()
            }

            override fun doNextStep() {
                runAuth()
            }
        }

        class Registration(
            phoneConfirmedInfo: PhoneConfirmedInfo,
            phoneConfirmedStrategy: PhoneConfirmedStrategy
        ) : PhoneConfirmedNextStep(phoneConfirmedInfo, phoneConfirmedStrategy) {

            /**
             * Registration needs no profile, so this step never takes the fallback.
             */
            override fun checkInfoCorrect(): Boolean {
                return true
            }

            override fun doNextStep() {
                openRegistration()
            }
        }

        companion object {

            /**
             * Maps each NextStep value to its step class. Because the when is an expression, a new
             * enum value will not compile until it is handled here.
             */
            fun fromPhoneConfirmedInfo(
                phoneConfirmedInfo: PhoneConfirmedInfo,
                phoneConfirmedStrategy: PhoneConfirmedStrategy
            ): PhoneConfirmedNextStep = when (phoneConfirmedInfo.nextStep) {
                VkAuthConfirmResponse.NextStep.SHOW_WITH_PASSWORD ->
                    ShowWithPassword(
                        phoneConfirmedInfo = phoneConfirmedInfo,
                        phoneConfirmedStrategy = phoneConfirmedStrategy
                    )
                VkAuthConfirmResponse.NextStep.SHOW_WITHOUT_PASSWORD ->
                    ShowWithOutPassword(
                        phoneConfirmedInfo = phoneConfirmedInfo,
                        phoneConfirmedStrategy = phoneConfirmedStrategy
                    )
                VkAuthConfirmResponse.NextStep.AUTH ->
                    Auth(
                        phoneConfirmedInfo = phoneConfirmedInfo,
                        phoneConfirmedStrategy = phoneConfirmedStrategy
                    )
                VkAuthConfirmResponse.NextStep.REGISTRATION ->
                    Registration(
                        phoneConfirmedInfo = phoneConfirmedInfo,
                        phoneConfirmedStrategy = phoneConfirmedStrategy
                    )
            }
        }
    }
}
