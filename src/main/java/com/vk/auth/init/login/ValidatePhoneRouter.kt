/*
 * Builds screen data for confirming a phone or a login and hands it to SignUpRouter.
 * openValidatePhone prepares both libverify and SMS screen data from one validation result,
 * sharing its sid. It wraps them as a sign-in route with signUp false and marks it as silent auth
 * by phone. openValidatePhoneByLogin builds only an SMS screen for a login, with no libverify
 * data.
 */
package com.vk.auth.init.login

import android.content.Context

import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.main.AuthModel
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult

class ValidatePhoneRouter(
    val context: Context,
    val signUpModel: AuthModel,
    val signUpRouter: SignUpRouter
) {

    /**
     * availableLoginByPassword defaults to false and is passed unchanged into both the libverify
     * and the SMS screen data.
     */
    fun openValidatePhone(
        phone: String,
        result: VkAuthValidatePhoneResult,
        availableLoginByPassword: Boolean = false
    ) {
        val libverifyScreenData = LibverifyScreenData.SignUp.fromApiResponse(
            context,
            phone,
            result,
            true,
            true,
            availableLoginByPassword
        )
        val maskedPhone = VkPhoneFormatUtils.formatPhone(context, phone)
        val smsScreenData = SignUpValidationScreenData.Phone(
            login = phone,
            maskedPhone = maskedPhone,
            sid = result.sid,
            codeLength = result.codeLength,
            validatePhoneResult = result,
            autoInitLibverify = true,
            externalAuthAvailable = true,
            availableLoginByPassword = availableLoginByPassword,
        )
        val validatePhoneRouterInfo = VkValidatePhoneRouterInfo(
            signUp = false,
            signUpValidationData = smsScreenData,
            sid = result.sid,
            libverifyScreenData = libverifyScreenData,
            authMetaInfo = VkAuthMetaInfo(silentAuthSource = SilentAuthSource.BY_PHONE)
        )
        signUpRouter.openValidatePhone(validatePhoneRouterInfo)
    }

    fun openValidatePhoneByLogin(
        login: String,
        result: VkAuthValidatePhoneResult
    ) {
        // Falls back to the raw login when replacePhoneAsterisks returns null for the masked phone
        // in the result.
        val maskedEmail = VkPhoneFormatUtils.replacePhoneAsterisks(result.maskedPhone) ?: login
        // isResend is set to true, and the code length and sid come straight from the validation
        // result.
        val smsScreenData = SignUpValidationScreenData.Login(
            login = login,
            maskedLogin = maskedEmail,
            sid = result.sid,
            isResend = true,
            autoInitLibverify = true,
            codeLength = result.codeLength
        )
        signUpRouter.openSmsConfirmNumber(smsScreenData)
    }

}
