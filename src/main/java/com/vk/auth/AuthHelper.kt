/*
 * Turns several kinds of credentials into an RxJava Observable of AuthResult: a ready AuthResult,
 * a VkAuthState, a silent token, an access token or an exchange token. Each public entry point
 * starts a server or exchanger call, and most of them then pass it through the private
 * completeAuth chain; authBySilentTokenWithoutCheck can skip that chain and
 * eduGetAccessTokenByExchangeToken never uses it. The chain retries a NeedSilentAuthException by
 * exchanging the silent token it carries, runs the sign-up model's post-auth step, saves the
 * returned accounts, reports analytics and funnel events, stores a trusted hash and delivers on
 * the Android main thread. Collaborators come from AuthLibBridge when each chain is built.
 */
package com.vk.auth

import android.content.Context
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.auth.api.models.AuthResult
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthModel
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.toUserId
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.AuthPayload
import com.vk.superapp.api.dto.auth.AuthTarget
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.oauthrequests.AuthByExchangeToken
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * [AuthHelper]
 * Данный класс позволяет аутентифицировать [VkAuthState] в бэке.
 */
object AuthHelper {

    /**
     * Returns the given result unchanged, so the post-auth map keeps emitting the AuthResult that
     * carries payload and target; the exchange-login data is only used by the save step before it.
     */
    private fun keepAuthResult(authResult: AuthResult, data: VkAuthExchangeLoginData): AuthResult {
        return authResult
    }

    /**
     * Runs synchronously and blocks on the exchanger, so callers wrap it in fromCallable on the io
     * scheduler. It reports a funnel event first, then turns the exchanger's Result into an
     * AuthResult or throws ExchangeSilentTokenException.
     */
    private fun exchangeSilentTokenForAuth(
        authMetaInfo: VkAuthMetaInfo,
        user: SilentAuthInfo,
        silentTokenExchanger: VkSilentTokenExchanger,
        appContext: Context
    ): AuthResult {
        val result = try {
            // A missing source is treated as INTERNAL, both for the funnel event below and for the
            // exchanger call.
            val authSource = authMetaInfo.silentAuthSource ?: SilentAuthSource.INTERNAL
            RegistrationFunnelsTracker.onExchangeSilentToken(
                silentToken = user.token,
                silentTokenUuid = user.uuid,
                eventType = when (authSource) {
                    SilentAuthSource.REGISTRATION -> SchemeStatSak.TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_REGISTRATION
                    SilentAuthSource.FAST_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_AUTHORIZATION
                    SilentAuthSource.SILENT_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.FAST_SILENT_TOKEN_PROVIDED_AUTHORIZATION
                    else -> SchemeStatSak.TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_AUTHORIZATION
                }
            )
            silentTokenExchanger.exchangeSilentToken(user, authMetaInfo.modifiedUser, authSource)
        } catch (e: Throwable) {
            VKCLogger.e("Exception during silent-token exchange", e)
            VkSilentTokenExchanger.Result.Error(e, appContext.getString(R.string.vk_auth_error), true)
        }
        return when (result) {
            is VkSilentTokenExchanger.Result.Success -> {
                // A success with a non-positive id is rejected; for example uid 0 throws with the
                // message "Wrong user id (0)!" and marks the token as used.
                if (result.uid <= 0L) {
                    throw AuthExceptions.ExchangeSilentTokenException(
                        true,
                        "Wrong user id (${result.uid})!",
                        null
                    )
                }
                // The second constructor argument is null here.
                AuthResult(result.accessToken, null, result.uid.toUserId())
            }
            is VkSilentTokenExchanger.Result.Error -> throw AuthExceptions.ExchangeSilentTokenException(
                result.silentTokenWasUsed,
                result.message,
                result.cause
            )
        }
    }

    /**
     * Used only by the VkAuthState flow. A NeedCheckSilentTokenException from the first request is
     * replaced by a checkSilentToken call, and any other error passes through.
     */
    private fun Observable<AuthResult>.withSilentTokenCheck(): Observable<AuthResult> {
        return onErrorResumeNext { e -> e.checkSilentTokenOnError() }
    }

    /**
     * Order matters. The silent-auth fallback must come before flatMap so that a recovered result
     * also gets the post-auth step. Analytics and hash saving run only after that step emits. The
     * final observeOn puts delivery on the main thread whatever scheduler the upstream used.
     * vkAuthState is what enables trusted-hash saving.
     */
    private fun Observable<AuthResult>.completeAuth(
        appContext: Context,
        authMetaInfo: VkAuthMetaInfo,
        vkAuthState: VkAuthState? = null,
        authPayload: AuthPayload? = null,
        authTarget: AuthTarget = AuthTarget()
    ): Observable<AuthResult> {
        // These lookups run once per call, when the chain is assembled, not per emission.
        val usersStore = AuthLibBridge.getUsersStore()
        val authModel = AuthLibBridge.getSignUpModel()
        val hashProvider = AuthLibBridge.getTrustedHashProvider()
        return onErrorResumeNext { e -> appContext.silentAuthOnError(authMetaInfo, e) }
            .flatMap { authResult ->
                authModel.runAfterSuccessAuth(
                    authPayload = authPayload,
                    authTarget = authTarget,
                    store = usersStore,
                    appContext = appContext,
                    authMetaInfo = authMetaInfo,
                    authResult = authResult
                )
            }
            .doOnNext { it.trackLoginAnalytics() }
            .doOnNext { it.saveTrustedHash(vkAuthState, hashProvider) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Recovers from NeedSilentAuthException by building a SilentAuthInfo from the exception's
     * token, uuid and timeout plus the meta info's external service name.
     */
    private fun Context.silentAuthOnError(
        authMetaInfo: VkAuthMetaInfo,
        e: Throwable
    ):  ObservableSource<AuthResult> {
        val appContext = this
        return if (e is AuthExceptions.NeedSilentAuthException) {
            authBySilentTokenWithoutCheck(
                appContext = appContext,
                user = SilentAuthInfoUtils.createSilentAuthInfo(
                    silentTokenValue = e.silentToken,
                    silentTokenUuid = e.silentTokenUuid,
                    silentTokenTimeout = e.silentTokenTimeout,
                    serviceName = authMetaInfo.externalOauthService,
                ),
                authMetaInfo = authMetaInfo,
                makeAfterAuthRoutine = false,
            )
        } else {
            Observable.error(e)
        }
    }

    /**
     * Attaches payload and target to the result, lets the model's afterSuccessAuth produce
     * exchange-login data, persists it and maps back to the enriched AuthResult.
     */
    private fun AuthModel.runAfterSuccessAuth(
        authPayload: AuthPayload?,
        authTarget: AuthTarget,
        store: UsersStore?,
        appContext: Context,
        authMetaInfo: VkAuthMetaInfo,
        authResult: AuthResult
    ): ObservableSource<AuthResult> {
        val authResultWithPayloadAndTarget = authResult.copy(payload = authPayload).copy(target = authTarget)
        return afterSuccessAuth(authResultWithPayloadAndTarget)
            .doOnNext {
                store.saveUsersAndTrackFunnel(
                    appContext,
                    authResultWithPayloadAndTarget,
                    authMetaInfo,
                    it
                )
            }.map { keepAuthResult(authResultWithPayloadAndTarget, it) }.also {
                // Inside also, this runs when flatMap invokes this method for a result, before
                // afterSuccessAuth emits anything.
                RegistrationFunnel.onAccessTokenProvided()
            }
    }

    private fun Throwable.checkSilentTokenOnError(): ObservableSource<AuthResult> {
        // Needs the auth state and the answer's silent token, uuid and sid that come with the
        // exception.
        val e = this
        return if (e is AuthExceptions.NeedCheckSilentTokenException) {
            val authAnswer = e.authAnswer
            superappApi.auth.checkSilentToken(e.authState, authAnswer.silentToken, authAnswer.silentTokenUuid, authAnswer.sid)
        } else {
            Observable.error(e)
        }
    }

    private fun AuthResult.trackLoginAnalytics() {
        // Sets the uid as the analytics id before tracking the login, so the login event is sent
        // with the updated params.
        superappAnalytics.updateParams(
            SuperappAnalyticsBridge.Params.withId(uid)
        )
        superappAnalytics.trackLogin(uid)
    }

    /**
     * A null store skips all saves, but the funnel event below still fires.
     */
    private fun UsersStore?.saveUsersAndTrackFunnel(appContext: Context, authResult: AuthResult, authMetaInfo: VkAuthMetaInfo, data: VkAuthExchangeLoginData) {
        // INVALID acts as a marker for "nothing to store"; in that case no account is saved, yet
        // the funnel is still completed.
        if (data != VkAuthExchangeLoginData.INVALID) {
            // Extra accounts from the response are saved with hasPassword false; a profile code
            // with no matching type becomes NORMAL.
            data.additionalDataItems.forEach {
                this?.save(
                    context = appContext, userEntry = UsersStore.UserEntry(
                        userId = it.userId,
                        name = it.name,
                        avatar = it.avatar,
                        exchangeToken = it.exchangeToken,
                        hasPassword = false,
                        type = AccountProfileType.findByCode(it.profileType.code) ?: AccountProfileType.NORMAL
                    )
                )
            }
            // The account that just logged in is keyed by the AuthResult uid, not by an id inside
            // data, and is saved with hasPassword true.
            this?.save(
                context = appContext,
                userEntry = UsersStore.UserEntry(
                    userId = authResult.uid,
                    name = data.name,
                    avatar = data.avatar,
                    exchangeToken = data.exchangeToken,
                    hasPassword = true,
                    type = AccountProfileType.findByCode(data.profileType.code) ?: AccountProfileType.NORMAL
                )
            )
        }
        RegistrationFunnel.onAuthFullyCompleted(
            when (authMetaInfo.silentAuthSource) {
                SilentAuthSource.BUTTON -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_BUTTON
                SilentAuthSource.INTERNAL -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_UNKNOWN
                SilentAuthSource.BY_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_LOGIN
                SilentAuthSource.BY_OAUTH -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_OAUTH
                SilentAuthSource.REGISTRATION -> SchemeStatSak.TypeRegistrationItem.EventType.REGISTRATION
                SilentAuthSource.FAST_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_SILENT
                SilentAuthSource.BY_PHONE -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_PHONE
                SilentAuthSource.SILENT_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_FAST_SILENT
                null -> SchemeStatSak.TypeRegistrationItem.EventType.AUTH_BY_UNKNOWN
            }
        )
    }

    private fun AuthResult.saveTrustedHash(vkAuthState: VkAuthState?, hashProvider: TrustedHashProvider?) {
        val authResult = this
        val trustedHash = authResult.trustedHash
        // Only flows that passed a VkAuthState save the hash, and only when the server returned a
        // non-blank one.
        if (!trustedHash.isNullOrBlank() && vkAuthState != null) {
            hashProvider?.save(uid = authResult.uid, trustedHash = trustedHash)
        }
    }

    /**
     * Завершить аутентификацию по уже полученному [authResult]
     */
    fun auth(
        context: Context,
        authResult: AuthResult,
        authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY
    ): Observable<AuthResult> {
        // The result is already known, so nothing runs on a background thread; only completion
        // steps follow.
        return Observable.just(authResult)
            .observeOn(AndroidSchedulers.mainThread())
            .completeAuth(context, authMetaInfo)
    }

    /**
     * Выполнить аутентификацию по состоянию аутентификации
     */
    fun auth(
        context: Context,
        authState: VkAuthState,
        authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY
    ): Observable<AuthResult> {
        val authModel = AuthLibBridge.getSignUpModel()
        val hashProvider = AuthLibBridge.getTrustedHashProvider()
        val appContext = context.applicationContext
        // The stored trusted hash, if any, is sent with the request, and the model supplies the
        // libverify, scope and cookie options.
        return superappApi.auth.auth(
            vkAuthState = authState,
            trustedHash = hashProvider?.get(),
            libverifySupport = authModel.libverifyInfo.useLibverify,
            scoreForAuth = authModel.scopeForAuth,
            isNeedCookiesForService = authModel.isNeedCookiesForService
        )
            .withSilentTokenCheck()
            .completeAuth(
                appContext = appContext,
                authMetaInfo = authMetaInfo,
                vkAuthState = authState
            )
    }

    /**
     * Выполнить аутентификацию по [authState] и silent-токену [silentUser]
     */
    fun auth(
        context: Context,
        authState: VkAuthState,
        silentUser: SilentAuthInfo,
        authMetaInfo: VkAuthMetaInfo,
        sid: String? = null
    ): Observable<AuthResult> {
        // Exchange users skip the check and are sent to the exchange-token overload with
        // UserId.DEFAULT; sid is not used on that path.
        return if (silentUser.isExchangeUser) {
            auth(context, silentUser.token, UserId.DEFAULT, authMetaInfo)
        } else {
            val appContext = context.applicationContext
            // Without withSilentTokenCheck, so an error from this check is not checked again.
            return superappApi.auth.checkSilentToken(
                vkAuthState = authState,
                token = silentUser.token,
                uuid = silentUser.uuid,
                sid = sid
            ).completeAuth(
                appContext = appContext,
                authMetaInfo = authMetaInfo,
                vkAuthState = authState
            )
        }
    }

    /**
     * Выполнить аутентификацию c помощью [accessToken]
     */
    fun auth(
        context: Context,
        accessToken: String,
        authMetaInfo: VkAuthMetaInfo
    ): Observable<AuthResult> {
        val appContext = context.applicationContext
        // No VkAuthState is passed on, so this flow never saves a trusted hash.
        return superappApi.auth.authByAccessToken(
            accessToken = accessToken
        ).completeAuth(
            appContext = appContext,
            authMetaInfo = authMetaInfo
        )
    }

    /**
     * Выполнить аутентификацию по [exchangeToken]. [userId] — уникальный идентификатор под который происходит вход.
     */
    fun auth(
        context: Context,
        exchangeToken: String,
        userId: UserId,
        authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY,
        authPayload: AuthPayload? = null,
        authTarget: AuthTarget = AuthTarget()
    ): Observable<AuthResult> {
        // No VkAuthState reaches completeAuth here either, while payload and target are forwarded
        // to the post-auth step.
        return superappApi.auth.authByExchangeToken(
            userId = userId,
            exchangeToken = exchangeToken
        ).toObservable().let { o ->
            val appContext = context.applicationContext
            return o.completeAuth(
                appContext = appContext,
                authMetaInfo = authMetaInfo,
                authPayload = authPayload,
                authTarget = authTarget
            )
        }
    }

    /**
     * Выполнить аутентификацию обменом silent-токена [user] без его предварительной проверки.
     * При [makeAfterAuthRoutine] дополнительно завершается аутентификация.
     */
    fun authBySilentTokenWithoutCheck(
        appContext: Context,
        user: SilentAuthInfo,
        authMetaInfo: VkAuthMetaInfo,
        makeAfterAuthRoutine: Boolean = true,
        authPayload: AuthPayload? = null,
        authTarget: AuthTarget = AuthTarget()
    ): Observable<AuthResult> {
        // The exchanger is fetched at call time; the exchange itself only runs on subscription.
        val silentTokenExchanger = AuthLibBridge.getSilentTokenExchanger()

        // fromCallable turns the exception thrown by exchangeSilentTokenForAuth into an onError
        // signal.
        return Observable.fromCallable {
            exchangeSilentTokenForAuth(
                authMetaInfo = authMetaInfo,
                user = user,
                silentTokenExchanger = silentTokenExchanger,
                appContext = appContext
            )
        }.subscribeOn(Schedulers.io()).let { o ->
            if (makeAfterAuthRoutine) {
                o.completeAuth(
                    appContext = appContext,
                    authMetaInfo = authMetaInfo,
                    authPayload = authPayload,
                    authTarget = authTarget,
                )
            } else {
                // The raw stream is returned without post-auth work or a main-thread switch;
                // silentAuthOnError relies on this inside an outer chain.
                o
            }
        }
    }

    /**
     * Runs the full silent-token flow with makeAfterAuthRoutine left true, using the bridge's
     * application context and a target that asks for an EDU profile to be created.
     */
    fun eduAuth(
        silentInfo: SilentAuthInfo,
        authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY,
        authPayload: AuthPayload? = null
    ): Observable<AuthResult> {
        return authBySilentTokenWithoutCheck(
            appContext = AuthLibBridge.getAppContext(),
            user = silentInfo,
            authMetaInfo = authMetaInfo,
            authPayload = authPayload,
            authTarget = AuthTarget(
                profileType = AccountProfileType.EDU,
                isNeedToCreate = true
            )
        )
    }

    /**
     * Builds the OAuth request directly instead of going through completeAuth, so no accounts are
     * saved and no analytics or funnel events are sent.
     */
    fun eduGetAccessTokenByExchangeToken(
        exchangeToken: String,
        userId: UserId
    ): Observable<AuthResult> {
        // singleOrError makes the result fail unless the request emits exactly one item.
        return AuthByExchangeToken(
            host = SuperappApiCore.oauthHost,
            userId = userId,
            exchangeToken = exchangeToken,
            appId = SuperappApiCore.apiAppId,
            initiator = AuthByExchangeToken.Initiator.ADD_EDU_PROFILE
        ).toUiObservable(SuperappApiCore.apiManager)
        .singleOrError()
        .toObservable()
    }
}
