/*
 * Stateless strategy that sends the token as a Bearer Authorization header; a null token gives no
 * headers, and its auth store is always the empty one.
 */
package ru.pelraro.data.cmd.server.calls

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsAuthStrategy

object CallsBaseAuthStrategy : CallsAuthStrategy {

    override fun createAuthHeaders(authToken: String?) =
            authToken?.let { hashMapOf("Authorization" to "Bearer $it") }.orEmpty()

    override fun getAuthStore() = EmptyAuthStore

    object EmptyAuthStore : CallsAuthProvider.AuthStore
}
