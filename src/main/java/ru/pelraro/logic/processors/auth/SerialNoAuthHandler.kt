package ru.pelraro.logic.processors.auth

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.pelraro.network.NoAuthInfo

/**
 * Lets one re-authorization run at a time: calls that arrive while one runs wait for it, so
 * several refused requests don't open several sign-in flows at once.
 */
class SerialNoAuthHandler(private val handler: NoAuthHandler) : NoAuthHandler {

    private val mutex = Mutex()

    override suspend fun handleNoAuth(noAuthInfo: NoAuthInfo, notifyFailure: Boolean, source: String): AuthResult =
        mutex.withLock { handler.handleNoAuth(noAuthInfo, notifyFailure, source) }

    override suspend fun requestAuth(login: String, source: String): AuthResult =
        mutex.withLock { handler.requestAuth(login, source) }
}
