/*
 * Caches the push token in memory on top of TokenStorage, and every method runs under one lock so
 * the cache and storage change together.
 */
package ru.pelraro.util.push.token

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ru.pelraro.util.push.token.storage.TokenStorage

class PushTokenManagerImpl(private val tokenStorage: TokenStorage) : PushTokenManager {

    /**
     * This value is loaded once at construction, and getToken returns it without reading storage
     * again.
     */
    private var currentToken: String? = tokenStorage.loadToken()
    private val lock: Lock = ReentrantLock()


    override fun clearExpiredToken() {
        lock.withLock {
            tokenStorage.clearExpiredToken()
        }
    }

    override fun clearPushToken() {
        lock.withLock {
            currentToken = null
            tokenStorage.clearToken()
        }
    }

    override fun getExpiredToken(): String? {
        lock.withLock {
            return tokenStorage.loadExpiredToken()
        }
    }

    override fun getToken(): String? {
        lock.withLock {
            return currentToken
        }
    }

    override fun saveToken(token: String?) {
        lock.withLock {
            if (token.isNullOrBlank()) {
                // A null or blank token clears everything; calling this while holding the lock
                // works because ReentrantLock lets the owning thread enter again.
                clearPushToken()
            } else {
                // This runs before the new token is written, so storage still holds the previous
                // token at this point.
                tokenStorage.saveExpiredToken()

                currentToken = token
                tokenStorage.saveToken(token)
            }
        }
    }
}
