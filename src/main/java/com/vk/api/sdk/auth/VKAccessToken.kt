package com.vk.api.sdk.auth

import com.vk.api.sdk.VKKeyValueStorage
import com.vk.dto.common.id.UserId
import java.util.concurrent.TimeUnit

/**
 * A user's access token with its secret, lifetime in seconds and creation time.
 * A lifetime of 0 or less means the token does not expire.
 */
data class VKAccessToken(
    val userId: UserId,
    val accessToken: String,
    val secret: String?,
    val expiresInSec: Int,
    val createdMs: Long
) {
    /** The token is set and its lifetime has not run out. */
    val isValid: Boolean
        get() = accessToken.isNotBlank() &&
                (expiresInSec <= 0 || createdMs + TimeUnit.SECONDS.toMillis(expiresInSec.toLong()) > System.currentTimeMillis())

    fun save(storage: VKKeyValueStorage) {
        storage.put(KEY_USER_ID, userId.value.toString())
        storage.put(KEY_ACCESS_TOKEN, accessToken)
        storage.put(KEY_SECRET, secret)
        storage.put(KEY_EXPIRES_IN, expiresInSec.toString())
        storage.put(KEY_CREATED, createdMs.toString())
    }

    companion object {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_SECRET = "secret"
        private const val KEY_EXPIRES_IN = "expires_in"
        private const val KEY_CREATED = "created"

        /** The token [save] stored, or null when there is none or a number in it does not parse. */
        fun restore(storage: VKKeyValueStorage): VKAccessToken? {
            val accessToken = storage.get(KEY_ACCESS_TOKEN) ?: return null
            val userId = storage.get(KEY_USER_ID)?.toLongOrNull() ?: return null
            return VKAccessToken(
                userId = UserId(userId),
                accessToken = accessToken,
                secret = storage.get(KEY_SECRET),
                expiresInSec = storage.get(KEY_EXPIRES_IN)?.toIntOrNull() ?: 0,
                createdMs = storage.get(KEY_CREATED)?.toLongOrNull() ?: 0L
            )
        }

        fun remove(storage: VKKeyValueStorage) {
            listOf(KEY_USER_ID, KEY_ACCESS_TOKEN, KEY_SECRET, KEY_EXPIRES_IN, KEY_CREATED).forEach(storage::remove)
        }
    }
}
