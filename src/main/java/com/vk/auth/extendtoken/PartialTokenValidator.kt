/*
 * Checks whether a given token can make an authorized call by requesting account counters with it.
 * It copies the shared API config, wrapping its validation handler in
 * SkipPasswordConfirmValidationHandler, and runs the request through a separate ExternalApiManager
 * built from that copy.
 */
package com.vk.auth.extendtoken

import com.vk.api.external.ExternalApiManager
import com.vk.api.generated.account.dto.AccountAccountCountersDto
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.generated.account.AccountService
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import io.reactivex.rxjava3.core.Single

class PartialTokenValidator {
    fun getValidateTokenSingle(token: String): Single<Boolean> {
        val config = SuperappApiCore.apiManager.config.let {
            // Отключаем для этого запроса обработчик, запрашивающий логин/пароль
            val newValidationHandler = SkipPasswordConfirmValidationHandler(it.validationHandler)

            // Создадим свой ExternalApiManager с перехватчиком валидации пользователя
            it.copy(validationHandler = newValidationHandler)
        }

        val request = AccountService().accountGetCounters()
            .toWebApiRequest()
            .overrideAuth(token, null)

        // Any successful response maps to true, while request errors arrive as Single errors
        // rather than false. singleOrError fails unless exactly one item is emitted.
        return request.toUiObservable(ExternalApiManager(config))
            .map(::alwaysTrue)
            .singleOrError()
    }

    private companion object {
        private fun alwaysTrue(@Suppress("UNUSED_PARAMETER") dto: AccountAccountCountersDto) = true
    }
}
