package ru.pelraro.logic.profile

/**
 * Edits the account's profile on the server.
 */
interface UserProfileApi {
    suspend fun changeName(login: String, firstName: String, lastName: String): ApiResult<Unit>
}
