package com.vk.auth.main

/**
 * How the client wants sign-up run: the order of its data screens, and whether a confirmed phone
 * with no account first asks the user if they already have one.
 */
data class VkSignUpStrategyInfo(
    val screensOrder: List<SignUpRouter.DataScreen>,
    val askForVKCOnPhoneConfirm: Boolean
)
