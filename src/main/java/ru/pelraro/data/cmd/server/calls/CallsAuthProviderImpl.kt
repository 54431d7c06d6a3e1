/*
 * Chooses the authorization strategy in init() from whether any accounts exist and delegates store
 * and header lookups to it. Before init() the strategy is null, so lookups return an empty store,
 * or empty headers with a logged warning.
 */
package ru.pelraro.data.cmd.server.calls

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsAuthStrategy
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.log.Logger

class CallsAuthProviderImpl(
    private val accountManager: AccountManagerWrapper,
    private val dataManager: DataManager,
    private val logger: Logger?
) : CallsAuthProvider {

    /**
     * Volatile so that a strategy set by init() on one thread is seen by readers on other threads.
     */
    @Volatile
    private var strategy: CallsAuthStrategy? = null

    override fun getAuthStore(): CallsAuthProvider.AuthStore =
            strategy?.getAuthStore() ?: CallsBaseAuthStrategy.EmptyAuthStore

    override fun getAuthHeaders(authToken: String?): Map<String, String> =
            strategy?.createAuthHeaders(authToken) ?: run {
                logger?.warn("Authorization used before initialization")
                emptyMap()
            }

    override fun isAnonymous() = strategy is CallsAnonymAuthStrategy

    override fun init() {
        strategy = if (accountManager.accounts.isEmpty()) CallsAnonymAuthStrategy else CallsBaseAuthStrategy
    }
}
