package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ru.pelraro.credentialsexchanger.core.GetEmailBindsListener
import ru.pelraro.credentialsexchanger.data.entity.SocialAccount

/**
 * Runs a request for the accounts bound to a mail address and suspends until its listener answers.
 */
class GetSocialAccountsBoundToEmailSuspendWrapper {

    suspend fun execute(invoker: CredentialsExchangerInvoker): GetAccountsListResponse = suspendCoroutine { continuation ->
        invoker.invoke(object : GetEmailBindsListener {
            override fun onSuccess(accounts: List<SocialAccount>) {
                continuation.resume(GetAccountsListResponse.Success(accounts))
            }

            override fun onError(error: String) {
                continuation.resume(GetAccountsListResponse.Error(error))
            }
        })
    }
}
