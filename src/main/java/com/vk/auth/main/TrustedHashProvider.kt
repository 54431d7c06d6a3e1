package com.vk.auth.main

import androidx.annotation.WorkerThread
import com.vk.dto.common.id.UserId

/**
 * Keeps the trusted-device hash that the server gives after a two-factor check, so the next
 * sign-in on this device can skip the second factor.
 */
interface TrustedHashProvider {

    @WorkerThread
    fun get(): String?

    /** Keeps [trustedHash] as the hash of user [uid]; null forgets it. */
    @WorkerThread
    fun save(uid: UserId, trustedHash: String?)

    @WorkerThread
    fun clearAll()
}
