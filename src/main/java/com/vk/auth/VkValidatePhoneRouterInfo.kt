package com.vk.auth

import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.SignUpValidationScreenData

/**
 * What the router needs to open phone confirmation: the libverify screen when its data is there,
 * else the SMS code screen for [signUpValidationData].
 */
data class VkValidatePhoneRouterInfo(
    val signUp: Boolean,
    val signUpValidationData: SignUpValidationScreenData,
    val sid: String,
    val libverifyScreenData: LibverifyScreenData.SignUp?,
    val authMetaInfo: VkAuthMetaInfo
)
