package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

import ru.pelraro.credentialsexchanger.data.entity.SocialAccount

/**
 * The social accounts bound to a mail address, or the error message of the request.
 */
sealed class GetAccountsListResponse {
    class Success(val accounts: List<SocialAccount>) : GetAccountsListResponse()
    class Error(val errorMessage: String) : GetAccountsListResponse()
}
