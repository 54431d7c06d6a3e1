package com.vk.superapp.api.states

import android.os.Parcelable
import com.vk.superapp.api.dto.auth.SilentTokenStep
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import kotlinx.parcelize.Parcelize

/**
 * How a sign-in is to be made: by login and password, by a session id that a confirmed phone gave
 * (direct auth), or by extending a session with its csrf hash. Kept across screens in their
 * arguments.
 */
@Parcelize
class VkAuthState private constructor(
    val authCredentials: VkAuthCredentials?,
    val sid: String?,
    val csrfHash: String?,
    /** Direct auth of a user who may sign in without a password. */
    val isService: Boolean,
    /** The steps of the silent token check the user skipped. */
    val skippedSilentTokenSteps: List<SilentTokenStep> = emptyList()
) : Parcelable {

    override fun equals(other: Any?): Boolean =
        other is VkAuthState && other.authCredentials == authCredentials && other.sid == sid &&
            other.csrfHash == csrfHash && other.isService == isService

    override fun hashCode(): Int = listOf(authCredentials, sid, csrfHash, isService).hashCode()

    companion object {
        @JvmStatic
        fun byUsernamePassword(login: String, password: String, sid: String?): VkAuthState =
            VkAuthState(VkAuthCredentials(login, password), sid, null, false)

        @JvmStatic
        fun forDirectAuth(sid: String, login: String, service: Boolean): VkAuthState =
            VkAuthState(VkAuthCredentials(login, null), sid, null, service)

        @JvmStatic
        fun forExtendSid(sid: String, csrfHash: String): VkAuthState =
            VkAuthState(null, sid, csrfHash, false)
    }
}
