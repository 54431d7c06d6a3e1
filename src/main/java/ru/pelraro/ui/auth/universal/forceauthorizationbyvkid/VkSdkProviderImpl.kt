/*
 * Supplies the OAuth client id and the VK silent-auth tokens. The client id is read from the
 * shared authenticator config for the MAIL_RU account type. The tokens come from the VK
 * silent-auth provider, keeping only the entry from the VK app package. A blank token or uuid
 * gives an Error result.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import android.content.Context
import com.vk.silentauth.client.VkSilentAuthInfoProvider
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider.ClientIdResult
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider.VkTokensResult

class VkSdkProviderImpl(
    private val context: Context
) : VkSdkProvider {

    private val vkAppPackage: String
        get() = "com.vkontakte.android"

    override fun getClientId(): ClientIdResult {
        val params = AuthenticatorConfig.getInstance()
            .getProviders()
            .getOauthParamsProvider()
            .getOauthParams(
                Authenticator.ValidAccountTypes.MAIL_RU.value,
                context
            )
        // There is no failure path here, so the client id is always wrapped in Success.
        return ClientIdResult.Success(params.clientId)
    }

    override suspend fun getVkTokens(): VkTokensResult {
        val tokenProvider = VkSilentAuthInfoProvider(context)
        val authInfoData = tokenProvider.getSilentAuthInfos(tokenProvider.getDefaultTimeout())
        var token = ""
        var uuid = ""
        // Each matching entry overwrites both values, so the last VK app entry wins. An empty list
        // leaves both blank, which leads to Error below.
        authInfoData.forEach { authData ->
            if (authData.applicationProviderPackage == vkAppPackage) {
                token = authData.token
                uuid = authData.uuid

            }
        }
        return if (token.isBlank() || uuid.isBlank()) {
            VkTokensResult.Error()
        } else {
            VkTokensResult.Success(silentToken = token, uuid = uuid)
        }
    }
}
