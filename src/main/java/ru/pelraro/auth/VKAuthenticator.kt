/*
 * Provides two VK helpers. One returns the OAuth client id, read from the MAIL_RU account type's
 * params. The other returns the VK SDK's current session as a token plus a numeric user id.
 */
package ru.pelraro.auth

import android.content.Context
import com.vk.auth.main.VkClientAuthLib
import ru.pelraro.util.log.Log

class VKAuthenticator {
    companion object {
        private val log = Log.getLog(VKAuthenticator::class.java)

        fun getClientId(context: Context) : String {
            val params = AuthenticatorConfig
                .getInstance()
                .getProviders()
                .getOauthParamsProvider()
                .getOauthParams(Authenticator.ValidAccountTypes.MAIL_RU.value, context)
            return params.clientId
        }

        fun getCurrentAccount(): VKAccount? {
            val vkAccessToken = VkClientAuthLib.accessToken
            // When the VK SDK holds no access token, this logs a warning and returns null.
            return vkAccessToken?.run { VKAccount(accessToken, userId.value) } ?: run {
                log.w("VkClientAuthLib.accessToken is null")
                null
            }
        }
    }

    data class VKAccount(val vkToken: String, val vkId: Long)
}
