package com.vk.auth.passport

import com.vk.auth.satauth.VkSatAuthenticatorContract

/**
 * Обрабатывает успешное или неуспешное выполнение авторизации у SAT сервиса.
 * При неуспешном выполнении сообщаем об ошибке открытия, при успешном - переходим в VK Паспорт.
 */
class VkSatPassportCallback(
    private val router: VkPassportContract.Router,
    private val openerCallback: VkPassportOpenerCallback?,
    private val vkLkAction: (() -> Boolean)? = null
) : VkSatAuthenticatorContract.Callback {
    /**
     * On failure the passport is not opened; only the optional opener callback hears about it.
     */
    override fun onFail() {
        openerCallback?.onPassportOpenFailed()
    }

    override fun onSuccess() {
        // The passport is opened before the opener callback reports success, so listeners are
        // notified only after navigation has started.
        router.openPassportVkUi(vkLkAction)
        openerCallback?.onPassportOpenSucceed()
    }
}
