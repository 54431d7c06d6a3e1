/*
 * Defines how auth and sign-up result streams get run, with two ready-made implementations: one
 * ignores the streams and one subscribes with no-op handlers.
 */
package com.vk.auth.main

import com.vk.auth.api.models.AuthResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions

interface VkAuthActionsDelegate {
    fun runAuth(authObservable: Observable<AuthResult>)
    fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>)

    companion object {
        // Never subscribes, so a cold observable handed to it does no work.
        val DUMMY = object : VkAuthActionsDelegate {
            override fun runAuth(authObservable: Observable<AuthResult>) = Unit
            override fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>) = Unit
        }

        val SIMPLE = object : VkAuthActionsDelegate {
            override fun runAuth(authObservable: Observable<AuthResult>) {
                // Subscribing starts the stream; results and errors are both discarded, and the
                // returned Disposable is not kept.
                authObservable.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())
            }

            override fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>) {
                signUpObservable.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())
            }
        }
    }
}
