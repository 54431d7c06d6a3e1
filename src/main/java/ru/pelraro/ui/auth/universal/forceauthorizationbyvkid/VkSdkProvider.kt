package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

/**
 * What sign-in through VK ID takes from the VK side: the app's OAuth client id and the silent
 * token that the VK app on the device holds.
 */
interface VkSdkProvider {

    fun getClientId(): ClientIdResult

    /**
     * Reads the silent auth infos off the main thread; Error when the VK app gave none.
     */
    suspend fun getVkTokens(): VkTokensResult

    sealed class ClientIdResult {
        class Success(val clientId: String) : ClientIdResult()
    }

    sealed class VkTokensResult {
        class Error : VkTokensResult()
        class Success(val silentToken: String, val uuid: String) : VkTokensResult()
    }
}
