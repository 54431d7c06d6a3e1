package com.vk.silentauth.client

/**
 *
 * Преобразует ошибку из [VkSilentAuthInfoProvider.SilentAuthResult] в строку максимальной длины в 200 символов.
 *
 **/
internal object ErrorTextFormatter :
    (VkSilentAuthInfoProvider.SilentAuthResult) -> String {

    override fun invoke(result: VkSilentAuthInfoProvider.SilentAuthResult): String {
        // A null exception yields the text "null". The result is cut to at most 200 characters.
        val errorText = result.exception?.stackTraceToString().toString()
        return errorText.substring(
            0,
            Math.min(errorText.length, 200)
        )
    }
}
