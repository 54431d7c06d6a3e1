/*
 * Presenter for the start screen. On attach it gives the view the OAuth services from
 * oauthDelegate. Each click handler starts the chosen flow through the OAuth manager, the auth
 * router or the sign-up strategy. The login and sign-up handlers also report the click to
 * statSender.
 */
package com.vk.auth.init.welcome

import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthStatSender
import com.vk.auth.oauth.VkOAuthService
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.analytics.RegistrationStatFlowType
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory

class ChooseAuthMethodPresenter : BaseAuthPresenter<ChooseAuthMethodView>() {

    override val authScreen = AuthStatSender.Screen.CHOOSE_METHOD

    override fun attachView(view: ChooseAuthMethodView) {
        super.attachView(view)
        view.setOAuthServices(oauthDelegate.availableOauthServices)
    }

    fun onOauthClick(service: VkOAuthService) {
        AuthLibBridge.oAuthManager.handleOAuthLogin(service, appContext, null)
    }

    fun onLoginClick() {
        authRouter.openEnterLoginPassword(isSkip = false)
        statSender.onClick(
            screen = authScreen,
            status = AuthStatSender.Status.DEFAULT,
            element = AuthStatSender.Element.LOGIN_BUTTON
        )
    }

    fun onSignUpClick() {
        // The funnel start, the flow type and the password-less flag are all set before
        // startRegistration, so they are already in place when registration begins.
        RegistrationFunnel.onRegistrationStart()
        RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.AUTH_OLD)
        signUpData.useFlowWithoutPassword = false
        signUpStrategy.startRegistration()
        statSender.onClick(
            screen = authScreen,
            status = AuthStatSender.Status.DEFAULT,
            element = AuthStatSender.Element.SIGN_UP_BUTTON
        )
    }
}
