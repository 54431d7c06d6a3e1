package com.vk.auth.main

import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse

/** A confirmed phone in the passwordless flow, with the step the server said comes next. */
data class PhoneConfirmedInfo(
    val signUpValidationData: SignUpValidationScreenData,
    val vkAuthConfirmResponse: VkAuthConfirmResponse,
    val authDelegate: VkAuthActionsDelegate,
    val nextStep: VkAuthConfirmResponse.NextStep
)
