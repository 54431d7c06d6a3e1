package com.vk.superapp.api.generated.settings

import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.rootResponseParser

/**
 * The account settings methods the super app calls: the external sign-in services bound to the
 * account. A nullable argument left as null is not sent.
 */
interface SettingsService {

    /** The fifth argument is the service's [state]; callers pass it positionally. */
    fun settingsActivateExternalOAuthService(
        externalCode: String,
        vkExternalClient: String,
        redirectUri: String,
        service: String,
        state: String? = null,
        codeVerifier: String? = null
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall(
        "settings.activateExternalOAuthService", rootResponseParser<BaseOkResponseDto>(BaseOkResponseDto::class.java)
    ).apply {
        addParam("external_code", externalCode)
        addParam("vk_external_client", vkExternalClient)
        addParam("redirect_uri", redirectUri)
        addParam("service", service)
        addParam("state", state)
        addParam("code_verifier", codeVerifier)
    }

    fun settingsDeactivateExternalOAuthService(
        service: String,
        authLabel: String? = null,
        isDeactivateAllAuthLabels: Boolean? = null
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall(
        "settings.deactivateExternalOAuthService", rootResponseParser<BaseOkResponseDto>(BaseOkResponseDto::class.java)
    ).apply {
        addParam("service", service)
        addParam("auth_label", authLabel)
        if (isDeactivateAllAuthLabels != null) addParam("is_deactivate_all_auth_labels", isDeactivateAllAuthLabels)
    }

    /** Each sign-in service by name, and whether it is bound (1) or not (0). */
    fun settingsGetOAuthServices(): ApiMethodCall<Map<String, Int>> = InternalApiMethodCall(
        "settings.getOAuthServices",
        rootResponseParser<Map<String, Int>>(
            com.google.gson.reflect.TypeToken.getParameterized(Map::class.java, String::class.java, Integer::class.java).type
        )
    )
}

/**
 * Named like a constructor so callers write SettingsService(). Every member has a default body.
 */
fun SettingsService(): SettingsService = object : SettingsService {}
