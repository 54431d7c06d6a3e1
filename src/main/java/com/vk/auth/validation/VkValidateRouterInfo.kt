package com.vk.auth.validation

import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult

/** A service asks to validate the phone: first its entry, or straight the code sent to it. */
sealed class VkValidateRouterInfo {

    data class EnterPhone(val sid: String, val isAuth: Boolean) : VkValidateRouterInfo()

    data class EnterSmsCode(
        val phoneMask: String,
        val sid: String,
        val isAuth: Boolean,
        val validatePhoneResult: VkAuthValidatePhoneResult
    ) : VkValidateRouterInfo()
}
