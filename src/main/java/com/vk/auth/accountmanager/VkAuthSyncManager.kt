/*
 * Chooses between internally stored credentials and those held in the system account manager, and
 * turns the chosen set into a VKAccessToken. Internal data wins whenever it exists, and it is
 * written to the account manager if the two differ. Otherwise the account-manager data is pushed
 * into the SDKs via SyncWithInternalAction. A one-shot flag lets the funnel event for using
 * account-manager data fire at most once per manager instance.
 */
package com.vk.auth.accountmanager

import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.dto.common.id.UserId
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.api.core.SuperappApiCore

import java.util.concurrent.atomic.AtomicBoolean

public class VkAuthSyncManager(
    private val accountManagerRepository: AccountManagerRepository?,
    private val syncWithInternalAction: SyncWithInternalAction = SyncWithInternalAction.DEFAULT,
) {

    /**
     * The AtomicBoolean is created lazily, only on first use. compareAndSet keeps the funnel
     * report to a single event even when several threads race.
     */
    private val atomicFlag = lazy { AtomicBoolean(false) }

    public fun syncAndGetActualAuth(
        authDataInternal: AuthDataInternal?,
        authDataAccountManager: AccountManagerData?
    ): VKAccessToken? {
        return when {
            authDataInternal != null -> {

                // Both the token and the username must match. With a null account-manager record
                // the safe call yields null, so the check is false and a write follows.
                val isEquals = authDataInternal.accessToken == authDataAccountManager?.accessToken &&
                        authDataInternal.username == authDataAccountManager.username

                if (isEquals) {
                    VKAccessToken(
                        authDataInternal.userId,
                        authDataInternal.accessToken,
                        authDataInternal.secret,
                        authDataInternal.expiresInSec,
                        authDataInternal.createdMs
                    )
                } else {
                    // The written Account is ignored, and a null repository skips the write.
                    // Either way the internal data is returned.
                    accountManagerRepository?.addAccountToAccountManager(
                        AccountManagerData(
                            username = authDataInternal.username,
                            uid = authDataInternal.userId,
                            accessToken = authDataInternal.accessToken,
                            secret = authDataInternal.secret,
                            expiresInSec = authDataInternal.expiresInSec,
                            trustedHash = authDataInternal.trustedHash,
                            createdMs = authDataInternal.createdMs
                        )
                    )

                    VKAccessToken(
                        authDataInternal.userId,
                        authDataInternal.accessToken,
                        authDataInternal.secret,
                        authDataInternal.expiresInSec,
                        authDataInternal.createdMs
                    )
                }
            }

            // This branch is reached only when there is no internal data.
            authDataAccountManager != null -> {
                // This runs before the token is built, so the default action has already installed
                // these credentials into VK and SuperappApiCore when the caller receives them.
                syncWithInternalAction(authDataAccountManager)
                if (atomicFlag.value.compareAndSet(false, true)) {
                    RegistrationFunnel.onUseAuthDataFromAccountManager()
                }

                VKAccessToken(
                    authDataAccountManager.uid,
                    authDataAccountManager.accessToken,
                    authDataAccountManager.secret,
                    authDataAccountManager.expiresInSec,
                    authDataAccountManager.createdMs
                )
            }

            else -> null
        }
    }

    public fun interface SyncWithInternalAction {
        public operator fun invoke(authDataAccountManager: AccountManagerData)

        public companion object {
            public val DEFAULT: SyncWithInternalAction = SyncWithInternalAction { authDataAccountManager ->
                VK.setCredentials(
                    authDataAccountManager.uid,
                    authDataAccountManager.accessToken,
                    authDataAccountManager.secret,
                    authDataAccountManager.expiresInSec,
                    authDataAccountManager.createdMs,
                    true
                )
                // The API manager gets no user id, only the token, secret, expiry and creation
                // time.
                SuperappApiCore.apiManager.setCredentials(
                    authDataAccountManager.accessToken,
                    authDataAccountManager.secret,
                    authDataAccountManager.expiresInSec,
                    authDataAccountManager.createdMs
                )
            }
        }
    }

    /**
     * These are the credentials as kept internally. Here, trustedHash is used only when copying
     * them into the account manager.
     */
    public data class AuthDataInternal(
        val userId: UserId,
        val accessToken: String,
        val secret: String?,
        val username: String,
        val expiresInSec: Int,
        val createdMs: Long,
        val trustedHash: String?,
    )
}
