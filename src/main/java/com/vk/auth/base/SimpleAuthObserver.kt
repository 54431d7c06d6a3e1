/*
 * Turns the outcome of an RxJava authorization stream into calls to protected hooks that
 * subclasses override. onError matches the failure's AuthExceptions subtype and passes the fields
 * of that exception to one hook. Every hook, and also onNext and onComplete, does nothing by
 * default, so a subclass overrides only the cases it handles. Failures that match no listed type,
 * and silent-token exchange failures caused by an IOException, go to onNetworkError.
 */
package com.vk.auth.base

import androidx.annotation.CallSuper
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.api.models.SignUpField
import com.vk.superapp.core.api.models.SignUpIncompleteFieldsModel
import io.reactivex.rxjava3.observers.DisposableObserver
import java.io.IOException

/**
 * Для обработки ошибок можно переопределить методы обратного вызова `onBan`,
 * `onNeedValidation`, `onIncorrectLoginData`, `onInvalidRequest`, `onInvalidExchangeToken`, `onNeedSignUp`,
 * `onUserDeactivated`, `onExchangeSilentTokenError`, `onPhoneValidationRequired`,
 * `onInstallConfirmationRequired`, `onEmailSignUpRequired`, `onInvalidAnonymousToken`,
 * `onExpiredAnonymousToken`, `onNetworkError`
 */
open class SimpleAuthObserver : DisposableObserver<AuthResult>() {

    /**
     * Only one hook runs per error. An interruption for user choice is dropped on purpose with
     * Unit, so no hook sees it.
     */
    override fun onError(e: Throwable) {
        // Branches are checked from top to bottom, and the first type that matches wins.
        when (e) {
            is AuthExceptions.BannedUserException -> onBan(e.banInfo)
            is AuthExceptions.NeedValidationException -> onNeedValidation(e.authAnswer, e.authState)
            is AuthExceptions.IncorrectLoginDataException -> onIncorrectLoginData(e.authState, e.authAnswer)
            is AuthExceptions.InvalidRequestException -> onInvalidRequest(e.authState, e.authAnswer)
            is AuthExceptions.ExchangeTokenException -> onInvalidExchangeToken(e.authAnswer)
            is AuthExceptions.NeedSignUpException -> onNeedSignUp(e.signUpFields, e.sid, e.signUpIncompleteFieldsModel, e.isForceSignUp)
            is AuthExceptions.DeactivatedUserException -> onUserDeactivated(e.accessToken, e.authCredentials)
            is AuthExceptions.ExchangeSilentTokenException -> if (e.cause is IOException) onNetworkError(e) else onExchangeSilentTokenError(e.message)
            is AuthExceptions.PhoneValidationRequiredException -> onPhoneValidationRequired(e)
            is AuthExceptions.InstallConfirmationRequiredException -> onInstallConfirmationRequired(e)
            is AuthExceptions.EmailSignUpRequiredException -> onEmailSignUpRequired(e)
            is AuthExceptions.InvalidAnonymousTokenException -> onInvalidAnonymousToken(e)
            is AuthExceptions.ExpiredAnonymousTokenException -> onExpiredAnonymousToken(e)
            is AuthExceptions.InterruptAuthForUserChooseException -> Unit
            else -> onNetworkError(e)
        }
    }

    @CallSuper
    override fun onNext(authResult: AuthResult) = Unit

    /**
     * Completion triggers nothing by default, so a subclass that needs to react to success must
     * override onNext or onComplete.
     */
    override fun onComplete() = Unit

    protected open fun onBan(banInfo: BanInfo) = Unit

    protected open fun onNeedValidation(answer: AuthAnswer, authState: VkAuthState) = Unit

    protected open fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) = Unit

    protected open fun onInvalidRequest(authState: VkAuthState, answer: AuthAnswer) = Unit

    protected open fun onInvalidExchangeToken(authAnswer: AuthAnswer) = Unit

    /**
     * signUpIncompleteFieldsModel may be null, while sid and the field list are always passed as
     * the exception carries them.
     */
    protected open fun onNeedSignUp(
        signUpFields: List<SignUpField>,
        sid: String,
        signUpIncompleteFieldsModel: SignUpIncompleteFieldsModel?,
        isForceSignUp: Boolean
    ) = Unit

    /**
     * authCredentials may be null, so overrides must handle the case where only the access token
     * is present.
     */
    protected open fun onUserDeactivated(accessToken: String, authCredentials: VkAuthCredentials?) = Unit

    /**
     * This receives only the exception's message, which may be null. Silent-token failures caused
     * by an IOException never reach this hook; they go to onNetworkError.
     */
    protected open fun onExchangeSilentTokenError(message: String?) = Unit

    protected open fun onPhoneValidationRequired(exception: AuthExceptions.PhoneValidationRequiredException) = Unit

    protected open fun onInstallConfirmationRequired(exception: AuthExceptions.InstallConfirmationRequiredException) = Unit

    protected open fun onEmailSignUpRequired(exception: AuthExceptions.EmailSignUpRequiredException) = Unit

    /**
     * This is the catch-all branch of onError. It receives any unmatched throwable, so a plain
     * RuntimeException from upstream arrives here as well as I/O failures.
     */
    protected open fun onNetworkError(e: Throwable) = Unit

    /**
     * The whole exception is passed as a Throwable, unlike hooks such as onBan that receive only
     * extracted fields.
     */
    protected open fun onInvalidAnonymousToken(e: Throwable) = Unit

    protected open fun onExpiredAnonymousToken(e: Throwable) = Unit
}
