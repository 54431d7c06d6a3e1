/*
 * Runs the two network steps of VK sign-in and reports each outcome as a value on a channel rather
 * than through a callback. register runs a registration chain and turns its result into a
 * RegResult on regResults. authorizeAccount sends an account's auth URL through an OAuth request
 * and turns the outcome into an AuthResult on authResults. Both methods return at once, and
 * callers see the outcome only by observing the matching channel.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.os.Bundle
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.auth.AuthStrategy
import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.auth.request.VKOauth2SendAgentRequest
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.registration.request.RegisterWithVKConnectChain
import ru.pelraro.registration.request.SignupPrepareRequest
import ru.pelraro.utils.Locator

class SocialRegistrationInteractor(private val context: Context
) : Interactor() {

    sealed class RegResult {
        /**
         * Carries the bind type that was passed to register, so the observer knows which social
         * network the prepared signup belongs to.
         */
        class SuccessSignUp(val resp: SignupPrepareRequest.Response, val type: SocialBindType) : RegResult()
        object Error : RegResult()
    }

    sealed class AuthResult {
        class Success(val eAccount: Account, val resp: AuthorizeResult) : AuthResult()
        object Error : AuthResult()
    }

    val regResults = createChannel<RegResult>()
    val authResults = createChannel<AuthResult>()

    fun register(type: SocialBindType) {
        executeRegistration(type)
    }

    private fun executeRegistration(bindType: SocialBindType) {
        RegisterWithVKConnectChain(context, bindType)
                .execute(ExecutorSelectors.getSelector())
                .observe(Schedulers.immediate(), object : SuccessObserver<Result<Any, Unit>>() {
                    override fun onDone(result: Result<Any, Unit>?) {
                        // A null result matches neither branch, so nothing is posted for it.
                        when (result) {
                            is Result.Success -> {
                                val data = result.value
                                // A success alone is not enough: only a
                                // SignupPrepareRequest.Response yields SuccessSignUp. Any other
                                // success value, and every Failure, goes through onError and is
                                // posted as Error.
                                if (data is SignupPrepareRequest.Response) {
                                    regResults.post(RegResult.SuccessSignUp(data, bindType))
                                } else {
                                    onError(null)
                                }
                            }
                            is Result.Failure -> onError(null)
                        }
                    }

                    override fun onError(exception: Exception?) {
                        regResults.post(RegResult.Error)
                    }
                })
    }

    fun authorizeAccount(eAccount: Account) {
        val provider = AuthStrategy.SwaHostProvider(context, Bundle.EMPTY)
        // Cancellation, errors and any result other than CommandStatus.OK all map to
        // AuthResult.Error.
        val observer = object : SuccessObserver<Any>() {
            override fun onCancelled() {
                authResults.post(AuthResult.Error)
            }

            override fun onDone(result: Any?) {
                if (result is CommandStatus.OK<*>) {
                    authResults.post(AuthResult.Success(eAccount, result.data as AuthorizeResult))
                } else {
                    authResults.post(AuthResult.Error)
                }
            }

            override fun onError(exception: Exception?) {
                authResults.post(AuthResult.Error)
            }
        }
        // The request targets the account's own authUrl and is executed by the RequestArbiter that
        // Locator finds for this context.
        VKOauth2SendAgentRequest(context, provider, eAccount.authUrl)
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .observe(Schedulers.mainThread(), observer)
    }
}
