package com.vk.superapp.api.contract

import outlined.toUiObservableOrEmpty
import com.vk.api.generated.auth.dto.AuthSignupSexDto
import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.GetUserInfoByPhone
import com.vk.superapp.api.dto.auth.VkAuthAppCredentials
import com.vk.superapp.api.dto.auth.VkAuthAppScope
import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.api.dto.auth.VkAuthExchangeTokenInfo
import com.vk.superapp.api.dto.auth.VkAuthExtendedSilentToken
import com.vk.superapp.api.dto.auth.VkAuthGetContinuationForServiceResponse
import com.vk.superapp.api.dto.auth.VkAuthHashes
import com.vk.superapp.api.dto.auth.VkAuthServiceCredentials
import com.vk.superapp.api.dto.auth.VkAuthSignUpResult
import com.vk.superapp.api.dto.auth.VkAuthSilentAuthProvider
import com.vk.superapp.api.dto.auth.VkAuthSubAppInfo
import com.vk.superapp.api.dto.auth.VkAuthValidateAccountResponse
import com.vk.superapp.api.dto.auth.VkAuthValidateLoginResponse
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneInfo
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.dto.auth.VkConnectRemoteConfig
import com.vk.superapp.api.dto.auth.VkEsiaSignature
import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.api.generated.auth.AuthService
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import com.vk.superapp.api.internal.oauthrequests.AuthByAccessToken
import com.vk.superapp.api.internal.oauthrequests.AuthByExchangeToken
import com.vk.superapp.api.internal.oauthrequests.AuthExtendProvidedTokenCommand
import com.vk.superapp.api.internal.oauthrequests.AuthExtendSilentTokenCommand
import com.vk.superapp.api.internal.oauthrequests.AuthExtendTokenCommand
import com.vk.superapp.api.internal.oauthrequests.AuthGetEsiaSignature
import com.vk.superapp.api.internal.oauthrequests.AuthGetHashes
import com.vk.superapp.api.internal.oauthrequests.AuthGetVkConnectRemoteConfig
import com.vk.superapp.api.internal.oauthrequests.AuthRequest
import com.vk.superapp.api.internal.oauthrequests.CheckSilentTokenRequest
import com.vk.superapp.api.internal.requests.qr.ProcessAuthCode
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.VkGender
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Each method builds its request object when it is called. SuperappApiCore hosts, app id, secret
 * and device id are therefore read at call time, not at subscription; resubscribing reuses the
 * values already captured.
 */
public open class GeneratedSuperappApi : SuperappApi {
    // Authentication calls of the superapp API. Several of them only build their request
    // and hand back an empty or never-ending stream.
    public class VkAuth : SuperappApi.VkAuth {
        /**
         * The trusted hash travels in the request's uuid field. The app id and token host come
         * from SuperappApiCore, not from the caller.
         */
        override fun auth(
            authState: VkAuthState,
            trustedHash: String?,
            libverifySupport: Boolean,
            scope: String?,
            receiveCookiesSupport: Boolean
        ): Observable<AuthResult> = AuthRequest(
                authState = authState,
                host = SuperappApiCore.oauthTokenHost,
                uuid = trustedHash,
                appId = SuperappApiCore.apiAppId,
                libverifySupport = libverifySupport,
                scope = scope,
                receiveCookies = receiveCookiesSupport
            ).toUiObservable(SuperappApiCore.apiManager)

        override fun authByAccessToken(accessToken: String): Observable<AuthResult> = AuthByAccessToken(
            host = SuperappApiCore.oauthHost,
            appId = SuperappApiCore.apiAppId,
            accessToken = accessToken
        ).toUiObservable(
            manager = SuperappApiCore.apiManager
        )

        /**
         * singleOrError turns the request stream into a Single. The Single fails with
         * NoSuchElementException if the stream completes without an item, and with
         * IllegalArgumentException if it emits more than one.
         */
        override fun authByExchangeToken(userId: UserId, exchangeToken: String): Single<AuthResult> =
            AuthByExchangeToken(
                host = SuperappApiCore.oauthHost,
                userId = userId,
                exchangeToken = exchangeToken,
                appId = SuperappApiCore.apiAppId,
                initiator = AuthByExchangeToken.Initiator.NO_INITIATOR
            ).toUiObservable(SuperappApiCore.apiManager).singleOrError()

        /**
         * Whether the phone check counts as passed is decided by isOkResponse on the raw response.
         * forceRemoveAccessToken is applied before the request is turned into a Single.
         */
        override fun checkPhone(phone: String, forceRemoveAccessToken: Boolean): Single<Boolean> = AuthService()
            .authCheckPhone(phone)
            .toWebApiRequest()
            .apply { forceRemoveAccessToken(forceRemoveAccessToken) }
            .toUiSingle()
            .map { dto ->
                isOkResponse(dto)
            }

        /**
         * sid may be null; the silent token and its uuid must be present. The client id is always
         * the core app id.
         */
        override fun checkSilentToken(
            authState: VkAuthState,
            silentToken: String,
            uuid: String,
            sid: String?
        ): Observable<AuthResult> = CheckSilentTokenRequest(
                host = SuperappApiCore.oauthHost,
                clientId = SuperappApiCore.apiAppId,
                token = silentToken,
                uuid = uuid,
                sid = sid,
                authState = authState
            ).toUiObservable(SuperappApiCore.apiManager)

        override fun confirmPhone(
            phone: String?,
            sid: String,
            code: String?,
            session: String?,
            token: String?,
            forceRemoveAccessToken: Boolean,
            canSkipPassword: Boolean
        ): Observable<VkAuthConfirmResponse> = AuthService()
            .authValidatePhoneConfirm(
                extSid = sid,
                phone = phone,
                code = code,
                initiator = session,
                token = token,
                canSkipPassword = null,
                deviceId = SuperappApiCore.deviceId,
            )
            .toWebApiRequest()
            .apply { forceRemoveAccessToken(forceRemoveAccessToken) }
            .toUiObservable()
            .let {
                Observable.empty<VkAuthConfirmResponse>()
            }

        /**
         * The caller's appId is used as the client id instead of SuperappApiCore.apiAppId, so a
         * partial token can be extended for another app. The password goes in the clientSecret
         * field and extendHash as the uuid.
         */
        override fun extendPartialToken(
            partialToken: String,
            password: String,
            extendHash: String,
            appId: Int
        ): Observable<AuthResult> = AuthExtendTokenCommand(
                host = SuperappApiCore.oauthHost,
                clientId = appId,
                webToken = partialToken,
                clientSecret = password,
                uuid = extendHash
            ).toUiObservable(SuperappApiCore.apiManager)

        /**
         * The provided hash goes in the request's support field and the provided uuid as its uuid.
         * The external device id may be null; the device id may not.
         */
        override fun extendProvidedToken(
            accessToken: String,
            providedHash: String,
            providedUuid: String,
            clientDeviceId: String,
            clientExternalDeviceId: String?
        ): Observable<AuthResult> = AuthExtendProvidedTokenCommand(
                host = SuperappApiCore.oauthHost,
                clientId = SuperappApiCore.apiAppId,
                token = accessToken,
                support = providedHash,
                uuid = providedUuid,
                clientDeviceId = clientDeviceId,
                clientExternalDeviceId = clientExternalDeviceId
            ).toUiObservable(SuperappApiCore.apiManager)

        /**
         * Both lists are handed to the command unchanged. Any pairing of tokens with uuids by
         * position is left to AuthExtendSilentTokenCommand.
         */
        override fun extendSilentToken(
            silentToken: String,
            password: String,
            silentTokenUuid: String,
            providedTokens: List<String>,
            providedUuids: List<String>
        ): Observable<VkAuthExtendedSilentToken> = AuthExtendSilentTokenCommand(
                host = SuperappApiCore.oauthHost,
                clientId = SuperappApiCore.apiAppId,
                token = silentToken,
                clientSecret = password,
                uuid = silentTokenUuid,
                providedTokens = providedTokens,
                providedUuids = providedUuids
            ).toUiObservable(SuperappApiCore.apiManager)

        override fun getAppScopes(): Observable<List<VkAuthAppScope>> = AuthService().authGetAppScopes()
            .toWebApiRequest()
            .toUiSingle()
            .let {
                Observable.empty<List<VkAuthAppScope>>()
            }

        /**
         * allowNoAuth is applied before forceRemoveAccessToken, so both flags end up on the same
         * request. The timestamp is always sent as null.
         */
        override fun getContinuationForService(
            appId: Int,
            silentToken: String?,
            silentTokenUuid: String?,
            phoneValidationSid: String?,
            forceRemoveAccessToken: Boolean
        ): Single<VkAuthGetContinuationForServiceResponse> = AuthService()
            .authGetContinuationForService(
                timestamp = null,
                clientId = appId,
                silentToken = silentToken,
                silentTokenUuid = silentTokenUuid,
                phoneValidationSid = phoneValidationSid,
            )
            .toWebApiRequest()
            .apply { allowNoAuth() }
            .apply { forceRemoveAccessToken(forceRemoveAccessToken) }
            .toUiSingle()
            .let {
                Single.never<VkAuthGetContinuationForServiceResponse>()
            }

        override fun getCredentialsForApp(appId: Long): Single<List<VkAuthAppCredentials>> = AuthService()
            .authGetCredentialsForApp(appId.toInt())
            .toWebApiRequest()
            .toUiSingle()
            .let {
                Single.never<List<VkAuthAppCredentials>>()
            }

        /**
         * The timestamp is sent as its decimal string, so 1700000000 goes out as "1700000000".
         * sdkApiVersion is accepted here but is not passed to the service call.
         */
        override fun getCredentialsForService(
            uuid: String,
            timestamp: Long,
            appId: Int,
            packageName: String,
            digestHash: String,
            sdkApiVersion: String?,
            clientDeviceId: String?,
            clientExternalDeviceId: String?
        ): Single<List<VkAuthServiceCredentials>> = AuthService()
            .authGetCredentialsForService(
                uuid = uuid,
                timestamp = timestamp.toString(),
                clientId = appId,
                packageName = packageName,
                digestHash = digestHash,
                clientDeviceId = clientDeviceId,
                clientExternalDeviceId = clientExternalDeviceId,
            )
            .toWebApiRequest()
            .toUiSingle()
            .let {
                Single.never<List<VkAuthServiceCredentials>>()
            }

        /**
         * The ESIA signature request authenticates with the core app id and app secret, not with a
         * user token.
         */
        override fun getEsiaSignature(): Observable<VkEsiaSignature> = AuthGetEsiaSignature(
                host = SuperappApiCore.oauthHost,
                clientId = SuperappApiCore.apiAppId,
                clientSecret = SuperappApiCore.apiAppSecret,
            )
            .toUiObservable(SuperappApiCore.apiManager)

        override fun getExchangeTokenInfo(exchangeToken: String): Single<VkAuthExchangeTokenInfo> = AuthService()
            .authGetExchangeTokenInfo(exchangeToken)
            .toWebApiRequest()
            .toUiSingle()
            .let {
                Single.never<VkAuthExchangeTokenInfo>()
            }

        /**
         * The trusted hash comes from the anonymous token provider when one is set. With no
         * provider, the safe call passes null instead of failing.
         */
        override fun getHashes(): Observable<VkAuthHashes> = AuthGetHashes(
                host = SuperappApiCore.oauthHost,
                clientId = SuperappApiCore.apiAppId,
                clientSecret = SuperappApiCore.apiAppSecret,
                trustedHash = SuperappApiCore.anonymousTokenProvider?.token
            )
            .toUiObservable(SuperappApiCore.apiManager)

        /**
         * The INFO action asks only for details of the auth code. The map size in pixels is passed
         * through for the returned preview.
         */
        override fun getInfoByQrCode(
            mapHeightPx: Int,
            mapWidthPx: Int,
            authCode: String
        ): Observable<QrInfoResponse> = ProcessAuthCode(
                action = ProcessAuthCode.Companion.Action.INFO,
                mapHeightPx = mapHeightPx,
                mapWidthPx = mapWidthPx,
                authCode = authCode
            ).toUiObservable(SuperappApiCore.apiManager)

        override fun getSilentAuthProviders(): Single<List<VkAuthSilentAuthProvider>> = AuthService()
            .authGetSilentAuthProviders()
            .toWebApiRequest()
            .toUiSingle()
            .let {
                Single.never<List<VkAuthSilentAuthProvider>>()
            }

        /**
         * allowNoAuth lets this lookup go out without a user session. Client id and client token
         * are always null; only the sub-app id identifies the target.
         */
        override fun getSubAppInfo(subappId: Int): Single<VkAuthSubAppInfo> = AuthService()
            .authGetSubAppInfo(
                clientId = null,
                clientToken = null,
                subappId = subappId,
            )
            .toWebApiRequest()
            .apply { allowNoAuth() }
            .toUiSingle()
            .let {
                Single.never<VkAuthSubAppInfo>()
            }

        /**
         * The same token is passed both as the phone lookup argument and as the request's superapp
         * token. That makes the call authorise with the user token instead of the default session.
         */
        override fun getUserInfoByToken(token: String): Observable<GetUserInfoByPhone> = AuthService()
            .authGetUserInfoByPhone(token)
            .toWebApiRequest()
            .apply { superappToken = token }
            .toUiObservable()
            .let {
                Observable.empty<GetUserInfoByPhone>()
            }

        override fun getValidatePhoneInfo(
            sid: String,
            phone: String,
            forceRemoveAccessToken: Boolean
        ): Observable<VkAuthValidatePhoneInfo> = Observable.empty<VkAuthValidatePhoneInfo>()

        /**
         * Same conversion as authByExchangeToken: an empty stream or more than one config item
         * becomes an error, not a value. The request is built from appId alone; no host or app
         * secret is passed here.
         */
        override fun getVkConnectConfig(appId: Int): Single<VkConnectRemoteConfig> = AuthGetVkConnectRemoteConfig(clientId = appId)
            .toUiObservable(SuperappApiCore.apiManager)
            .singleOrError()

        /**
         * The logout call names the core app id. The response is reduced to a Boolean by
         * isOkResult.
         */
        override fun logout(): Observable<Boolean> = AuthService()
            .authLogout(SuperappApiCore.apiAppId)
            .toWebApiRequest()
            .toUiObservable()
            .map { dto ->
                isOkResult(dto)
            }

        /**
         * AuthSignupSexDto.valueOf(gender.name) runs as soon as signUp is called, not on
         * subscribe. A VkGender constant with no same-named AuthSignupSexDto constant throws
         * IllegalArgumentException straight to the caller.
         */
        override fun signUp(
            firstName: String?,
            lastName: String?,
            fullName: String?,
            gender: VkGender,
            birthday: String?,
            phone: String?,
            sid: String,
            password: String?,
            extendedAuth: Boolean,
            profileType: String?,
            email: String?,
            canSkipPassword: Boolean
        ): Observable<VkAuthSignUpResult> = AuthService()
            .authSignup(
                clientId = SuperappApiCore.apiAppId,
                clientSecret = SuperappApiCore.apiAppSecret,
                firstName = firstName,
                lastName = lastName,
                birthday = birthday,
                phone = phone,
                password = password,
                reqParam = null,
                version = null,
                sex = AuthSignupSexDto.valueOf(gender.name),
                extSid = sid,
                initiator = null,
                fullName = fullName,
                deviceId = SuperappApiCore.deviceId,
                extendedAuth = extendedAuth,
                about = null,
            )
            .let {
                Observable.empty<VkAuthSignUpResult>()
            }

        /**
         * The second argument to authValidateAccount is always null. Only the login and
         * forcePassword come from the caller.
         */
        override fun validateAccount(
            login: String,
            forcePassword: Boolean
        ): Observable<VkAuthValidateAccountResponse> = AuthService()
            .authValidateAccount(login, null, forcePassword)
            .toUiObservableOrEmpty(null, 1, null, "empty()")

        /**
         * The email validation response is reduced to the sid returned by extractSid, and only
         * that string is emitted.
         */
        override fun validateEmail(sid: String, forceRemoveAccessToken: Boolean): Observable<String> =
            AuthService().authValidateEmail(sid, SuperappApiCore.apiAppId)
                .toWebApiRequest()
                .apply { forceRemoveAccessToken(forceRemoveAccessToken) }
                .toUiObservable()
                .map { dto ->
                    extractSid(dto)
                }

        override fun validateEmailConfirm(
            sid: String,
            code: String,
            forceRemoveAccessToken: Boolean
        ): Observable<VkAuthConfirmResponse> = AuthService()
            .authValidateEmailConfirm(sid, code, SuperappApiCore.apiAppId)
            .toWebApiRequest()
            .apply { forceRemoveAccessToken(forceRemoveAccessToken) }
            .toUiObservable()
            .let {
                Observable.empty<VkAuthConfirmResponse>()
            }

        override fun validateLogin(
            login: String,
            sid: String?,
            source: String
        ): Observable<VkAuthValidateLoginResponse> = AuthService()
            .authValidateLogin(login, SuperappApiCore.apiAppId, sid, source)
            .toUiObservableOrEmpty(null, 1, null, "empty()")

        override fun validatePhone(
            sid: String?,
            phone: String?,
            voice: Boolean,
            libverifySupport: Boolean,
            forceRemoveAccessToken: Boolean,
            disablePartial: Boolean
        ): Observable<VkAuthValidatePhoneResult> = AuthService()
            .authValidatePhone()
            .let {
                Observable.empty<VkAuthValidatePhoneResult>()
            }
    }

}
