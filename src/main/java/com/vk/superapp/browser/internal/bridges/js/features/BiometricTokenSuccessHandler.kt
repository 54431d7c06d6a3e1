/*
 * Serves as the success callback of a biometric prompt and answers SECURE_TOKEN_GET with the token
 * held in VkPayTokenStorage, whatever the authentication result contains.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import androidx.biometric.BiometricPrompt
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.vkpay.VkPayTokenStorage
import org.json.JSONObject

/**
 * Handler for biometric authentication success. Sends the stored auth token to the JS API.
 */
internal class BiometricTokenSuccessHandler(
    private val delegate: JsVkPayDelegate
) : (BiometricPrompt.AuthenticationResult) -> Unit {

    override fun invoke(result: BiometricPrompt.AuthenticationResult) {
        val resultJson = JSONObject().apply {
            // JSONObject.NULL keeps the key in the payload when no token is stored, giving
            // {"token": null} instead of an empty object.
            put("token", VkPayTokenStorage.getAuthToken() ?: JSONObject.NULL)
        }
        delegate.bridge.sendEventSuccess(JsApiMethodType.SECURE_TOKEN_GET, resultJson)
    }
}
