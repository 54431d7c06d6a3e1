package com.vk.auth.main

import com.vk.auth.DefaultAuthActivity
import com.vk.auth.common.R

/**
 * The auth activity of the client library: its screens open through [VkClientAuthRouter], and
 * sign-up asks for the data screens in the order the client configured.
 */
open class VkClientAuthActivity : DefaultAuthActivity() {

    override fun createRouter(): SignUpRouter =
        VkClientAuthRouter(this, supportFragmentManager, R.id.fragment_container)

    override fun createAuthConfig(): AuthConfig {
        val config = super.createAuthConfig()
        val screensOrder = VkClientAuthLib.signUpScreensOrder.ifEmpty { SignUpRouter.DataScreen.values().toList() }
        val strategyInfo = VkSignUpStrategyInfo(screensOrder, askForVKCOnPhoneConfirm = false)
        return config.copy(strategy = SignUpStrategy(this, config.dataHolder, config.router, strategyInfo))
    }
}
