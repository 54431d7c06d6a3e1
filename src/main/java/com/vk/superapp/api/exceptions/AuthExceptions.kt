package com.vk.superapp.api.exceptions

import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.api.models.SignUpField
import com.vk.superapp.core.api.models.SignUpIncompleteFieldsModel

/**
 * The ways a sign-in ends without a token: each says what the user must do next (validate, sign
 * up, check a silent token...) and carries what that step needs. SimpleAuthObserver dispatches
 * them.
 */
object AuthExceptions {

    /** A sign-in error the server told with no step to follow ([message] is its description). */
    open class AuthException(message: String?, cause: Throwable? = null) : Exception(message, cause)

    class BannedUserException(val banInfo: BanInfo) : AuthException("User is banned")

    class NeedValidationException(val authState: VkAuthState, val authAnswer: AuthAnswer) :
        AuthException(authAnswer.errorDescription)

    class IncorrectLoginDataException(val authState: VkAuthState, val authAnswer: AuthAnswer) :
        AuthException(authAnswer.errorDescription)

    class InvalidRequestException(val authState: VkAuthState, val authAnswer: AuthAnswer) :
        AuthException(authAnswer.errorDescription)

    /** The exchange token was not taken (expired or revoked). */
    class ExchangeTokenException(val authAnswer: AuthAnswer) : AuthException(authAnswer.errorDescription)

    class NeedSignUpException(
        val signUpFields: List<SignUpField>,
        val sid: String,
        val signUpIncompleteFieldsModel: SignUpIncompleteFieldsModel?,
        val isForceSignUp: Boolean
    ) : AuthException("Sign-up is needed")

    class DeactivatedUserException(val accessToken: String, val authCredentials: VkAuthCredentials?) :
        AuthException("User is deactivated")

    /** The silent token could not be exchanged; [silentTokenWasUsed] tells whether it is spent. */
    class ExchangeSilentTokenException(
        val silentTokenWasUsed: Boolean,
        message: String?,
        cause: Throwable?
    ) : AuthException(message, cause)

    /** The sign-in goes on with the silent token the answer gave (valid for [silentTokenTimeout] seconds). */
    class NeedSilentAuthException(
        val silentToken: String,
        val silentTokenUuid: String,
        val silentTokenTimeout: Int
    ) : AuthException("Silent auth is needed")

    /** The answer's silent token must be checked (check_silent_token) before the sign-in goes on. */
    class NeedCheckSilentTokenException(val authState: VkAuthState, val authAnswer: AuthAnswer) :
        AuthException(authAnswer.errorDescription)

    class PhoneValidationRequiredException(val authState: VkAuthState, val authAnswer: AuthAnswer) :
        AuthException(authAnswer.errorDescription)

    class InstallConfirmationRequiredException(val authState: VkAuthState, val authAnswer: AuthAnswer) :
        AuthException(authAnswer.errorDescription)

    class EmailSignUpRequiredException(val authState: VkAuthState, val authAnswer: AuthAnswer) :
        AuthException(authAnswer.errorDescription)

    class InvalidAnonymousTokenException(message: String?) : AuthException(message)

    class ExpiredAnonymousTokenException(message: String?) : AuthException(message)

    /** The user is choosing another account: the sign-in stops without an error to show. */
    class InterruptAuthForUserChooseException : AuthException("Interrupted for user choose")
}
