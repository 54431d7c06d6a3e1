package com.vk.superapp.api.internal.oauthrequests

import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo

/** Turns a token answer into a sign-in result, or into the error that tells the next step. */
object AuthCommandHelper {

    /**
     * A token gives the result (with the state's credentials); an answer with only a silent token
     * asks for silent auth; any error becomes the matching AuthExceptions entry.
     */
    fun toAuthResultOrThrow(authAnswer: AuthAnswer, authState: VkAuthState): AuthResult {
        toAuthResultOrNull(authAnswer, authState.authCredentials)?.let { return it }
        val error = authAnswer.error
        val accessToken = authAnswer.accessToken
        if (error == null && authAnswer.silentToken.isNotEmpty()) {
            throw AuthExceptions.NeedSilentAuthException(
                authAnswer.silentToken,
                authAnswer.silentTokenUuid,
                authAnswer.silentTokenTtl
            )
        }
        throw when (error) {
            "need_validation" -> AuthExceptions.NeedValidationException(authState, authAnswer)
            "need_check_silent_token" -> AuthExceptions.NeedCheckSilentTokenException(authState, authAnswer)
            "invalid_client" -> AuthExceptions.IncorrectLoginDataException(authState, authAnswer)
            "invalid_request" -> AuthExceptions.InvalidRequestException(authState, authAnswer)
            "need_signup" -> AuthExceptions.NeedSignUpException(
                authAnswer.signUpFields,
                authAnswer.sid.orEmpty(),
                null,
                authAnswer.isForceSignUp
            )
            "user_banned" -> authAnswer.banInfo
                ?.let { AuthExceptions.BannedUserException(BanInfo.parse(it)) }
                ?: AuthExceptions.AuthException(authAnswer.errorDescription)
            "user_deactivated" -> AuthExceptions.DeactivatedUserException(accessToken.orEmpty(), authState.authCredentials)
            "need_phone_validation" -> AuthExceptions.PhoneValidationRequiredException(authState, authAnswer)
            "need_install_confirmation" -> AuthExceptions.InstallConfirmationRequiredException(authState, authAnswer)
            "need_email_signup" -> AuthExceptions.EmailSignUpRequiredException(authState, authAnswer)
            "invalid_anonymous_token" -> AuthExceptions.InvalidAnonymousTokenException(authAnswer.errorDescription)
            "expired_anonymous_token" -> AuthExceptions.ExpiredAnonymousTokenException(authAnswer.errorDescription)
            else -> AuthExceptions.AuthException(authAnswer.errorDescription ?: error)
        }
    }

    /** The result of an answer that carries a token and no error, or null. */
    fun toAuthResultOrNull(authAnswer: AuthAnswer, authCredentials: VkAuthCredentials? = null): AuthResult? {
        val accessToken = authAnswer.accessToken
        if (authAnswer.error != null || accessToken == null) return null
        return AuthResult(
            accessToken = accessToken,
            secret = authAnswer.secret,
            uid = UserId(authAnswer.userId),
            expiresIn = authAnswer.expiresIn,
            trustedHash = authAnswer.trustedHash,
            authCredentials = authCredentials
        )
    }

    /** The result of a token sign-in that has no next step to offer: any error is a plain AuthException. */
    fun toAuthResultOrFail(authAnswer: AuthAnswer): AuthResult = toAuthResultOrNull(authAnswer)
        ?: throw AuthExceptions.AuthException(authAnswer.errorDescription ?: authAnswer.error)
}
