/*
 * Supplies the passport profile using a superapp token (SAT). A request first uses a non-forced
 * token. On a SAT error from the API, that token is reported invalid and the chain runs once more
 * with a forced new token. Without any token, the profile comes from the auth model. validateSAT
 * checks a token and, on a SAT error, refetches once.
 */
package com.vk.auth.passport

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkSuperappTokenManager
import com.vk.core.util.Optional
import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

internal class ProfileShortInfoWithSATProvider : VkPassportContract.ProfileProvider {

    private val superappTokenManager: VkSuperappTokenManager = VkClientAuthLib.superappTokenManager

    override fun getProfileShortInfo(): Single<VkPassportContract.ProfileProviderData> {
        // Only one retry happens: the retry chain has no error handler of its own, so a second SAT
        // error reaches the subscriber.
        return createProfileShortInfoSingle(false).onErrorResumeNext {
            if (it.isSATError()) {
                createProfileShortInfoSingle(true)
            } else {
                Single.error(it)
            }
        }
    }

    override fun validateSAT(
        data: VkPassportContract.ProfileProviderData
    ): Single<Pair<VkAuthValidateSuperappTokenResponse, VkPassportContract.ProfileProviderData>> {
        // A missing token fails at once, without a network call.
        val token = data.superappToken ?: return Single.error(IllegalStateException("SAT is null"))

        return invalidateTokenOnError(superappApi.auth.validateSuperappToken(token), token)
            .map { response ->
                response to data
            }.onErrorResumeNext {
                if (it.isSATError()) {
                    // Fetch a new SAT and validate it once more
                    createProfileShortInfoSingle(true).flatMap { newData ->
                        val newToken = newData.superappToken
                        if (newToken != null) {
                            invalidateTokenOnError(superappApi.auth.validateSuperappToken(newToken), newToken)
                                .map { response ->
                                    response to newData
                                }
                        } else {
                            // If the forced refresh still gives no token, the original SAT error
                            // is emitted.
                            Single.error(it)
                        }
                    }
                } else {
                    Single.error(it)
                }
            }
    }

    private fun createProfileShortInfoSingle(isRetry: Boolean): Single<VkPassportContract.ProfileProviderData> {
        return createSATSingle(isRetry)
            .subscribeOn(Schedulers.io())
            .flatMap {
                val superappToken = it.value

                // Without a SAT the profile comes from the auth model
                if (superappToken != null) {
                    invalidateTokenOnError(superappApi.account.sendGetProfileShortInfo(superappToken = superappToken), superappToken)
                } else {
                    VkClientAuthLib.authModel.loadUserInfo()
                }.map { profile ->
                    VkPassportContract.ProfileProviderData(profile, superappToken)
                }
            }
    }

    private fun createSATSingle(forceNew: Boolean): Single<Optional<String>> {
        // fromCallable defers the token manager call until subscription, and subscribeOn in the
        // caller moves that call onto the IO scheduler.
        return Single.fromCallable {
            Optional.of(superappTokenManager.getSuperappToken(forceNew))
        }
    }

    private fun <T : Any> invalidateTokenOnError(obs: Single<T>, superappToken: String): Single<T> {
        // Reporting the invalid token is only a side effect; the error still propagates, so
        // callers can retry.
        return obs.doOnError { error ->
            if (error.isSATError()) {
                superappTokenManager.onInvalidSuperappToken(superappToken)
            }
        }
    }

    companion object {
        /**
         * A SAT error is an API execution error with code 100 whose message contains "SAT". Any
         * other failure passes through the retry logic unchanged.
         */
        fun Throwable.isSATError(): Boolean =
            this is VKApiExecutionException && code == 100 && errorMsg?.contains("SAT") == true
    }
}
