package com.vk.auth.signup

import com.vk.auth.main.VkAuthMetaInfo
import com.vk.superapp.core.api.models.SignUpField
import com.vk.superapp.core.api.models.SignUpIncompleteFieldsModel

/**
 * Sign-in found an account whose sign-up is unfinished: [signUpFields] still have to be filled
 * within the sign-up session [sid].
 */
data class VkAdditionalSignUpData(
    val signUpFields: List<SignUpField>,
    val sid: String,
    val signUpIncompleteFieldsModel: SignUpIncompleteFieldsModel?,
    val isForceSignUp: Boolean,
    val authMetaInfo: VkAuthMetaInfo
)
