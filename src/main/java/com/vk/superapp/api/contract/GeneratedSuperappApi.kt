/*
 * Implements the superapp API contract as nested classes, one per area (account, apps, users,
 * groups, auth, identity and others), each delegating to generated service classes or to request
 * and command objects. A typical method asks a service for a call and wraps it with
 * toWebApiRequest, or toJsonWebApiRequest when raw JSON is wanted. It then adjusts auth on that
 * request (allowNoAuth, setAnonymous, overrideAuth, forceRemoveAccessToken, superapp token) and
 * turns it into a Single or Observable with toUiSingle or toUiObservable. Finally it maps the DTO
 * to a superapp model or a Boolean. Auth flags must be set before the conversion, because
 * afterwards only the stream is available. Shared configuration (hosts, app id, secret, device id,
 * apiManager) comes from the global SuperappApiCore.
 */
package com.vk.superapp.api.contract

import outlined.ObservableFallbacks
import com.vk.api.generated.account.dto.AccountCheckPasswordResponseDto
import com.vk.api.generated.account.dto.AccountGetEmailResponseDto
import com.vk.api.generated.account.dto.AccountGetPhoneResponseDto
import com.vk.api.generated.auth.dto.AuthCheckAccessResponseDto
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.orders.dto.OrdersConfirmOrderAutoBuyCheckedDto
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.contract.mappers.AccountMapper
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.account.AccountAnonymousToggles
import com.vk.superapp.api.dto.account.AccountCheckPasswordResponse
import com.vk.superapp.api.dto.account.AccountSignedResponse
import com.vk.superapp.api.dto.account.ProfileNavigationInfo
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.app.AppLifecycleEvent
import com.vk.superapp.api.dto.app.AutoBuyStatus
import com.vk.superapp.api.dto.app.GameSubscription
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebOrder
import com.vk.superapp.api.dto.app.WebOrderInfo
import com.vk.superapp.api.dto.auth.CheckAccessResponse
import com.vk.superapp.api.dto.auth.InitPasswordCheckResponse
import com.vk.superapp.api.generated.account.AccountService
import com.vk.superapp.api.generated.apps.AppsService
import com.vk.superapp.api.generated.auth.AuthService
import com.vk.superapp.api.generated.orders.OrdersService
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.api.internal.extensions.addBaseAuthParams
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import com.vk.superapp.api.internal.oauthrequests.WebAuthApiCommand
import com.vk.superapp.api.internal.requests.app.AddActionSuggestion
import com.vk.superapp.api.internal.requests.app.ConfirmResult
import com.vk.superapp.api.internal.requests.app.CreateSubscriptionResult
import com.vk.superapp.api.internal.requests.app.OrdersCancelUserSubscription
import com.vk.superapp.api.internal.requests.app.SubscriptionConfirmResult
import com.vk.superapp.api.states.VkGetOauthTokenArgs
import com.vk.superapp.core.api.models.WebAuthAnswer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import android.location.Location
import com.vk.api.generated.appWidgets.dto.AppWidgetsGetWidgetPreviewTypeDto
import com.vk.api.generated.apps.dto.AppsCheckAllowedScopesScopesDto
import com.vk.api.generated.apps.dto.AppsClearRecentsPlatformDto
import com.vk.api.generated.apps.dto.AppsGetRecommendationsPlatformDto
import com.vk.api.generated.apps.dto.AppsGetScopesTypeDto
import com.vk.api.generated.apps.dto.AppsSearchFiltersDto
import com.vk.superapp.api.dto.app.ActionMenuApps
import com.vk.superapp.api.dto.app.AdvertisementConfig
import com.vk.superapp.api.dto.app.AppLaunchParams
import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.AppsSecretHash
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppActivities
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.api.dto.app.WebGameLeaderboard
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.api.generated.appWidgets.AppWidgetsService
import org.json.JSONObject
import com.vk.api.generated.friends.dto.FriendsGetFieldsResponseDto
import com.vk.api.generated.friends.dto.FriendsGetOrderDto
import com.vk.api.generated.groups.dto.GroupsFieldsDto
import com.vk.api.generated.superApp.dto.SuperAppGetAnimationsResponseDto
import com.vk.api.generated.superApp.dto.SuperAppMarkBadgeAsClickedResponseDto
import com.vk.api.generated.users.dto.UsersFieldsDto
import com.vk.api.generated.users.dto.UsersSearchSexDto
import com.vk.api.generated.users.dto.UsersSearchStatusDto
import com.vk.superapp.api.VkRelation
import com.vk.superapp.api.contract.mappers.CommonMapper
import com.vk.superapp.api.contract.mappers.FriendsMapper
import com.vk.superapp.api.contract.mappers.GroupMapper
import com.vk.superapp.api.contract.mappers.ImageMapper
import com.vk.superapp.api.contract.mappers.UsersMapper
import com.vk.superapp.api.dto.common.VkList
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.api.dto.menu.SuperAppAnimationConfig
import com.vk.superapp.api.generated.friends.FriendsService
import com.vk.superapp.api.generated.groups.GroupsService
import com.vk.superapp.api.generated.superApp.SuperAppService
import com.vk.superapp.api.generated.users.UsersService
import com.vk.superapp.api.internal.extensions.toJsonWebApiRequest
import com.vk.superapp.core.api.models.VkGender
import java.security.MessageDigest
import kotlin.text.Charsets
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonObject
import com.vk.api.generated.base.dto.BaseUserGroupFieldsDto
import com.vk.superapp.api.contract.execute.notification.AppsNewNotificationsCountGet
import com.vk.superapp.api.contract.execute.notification.AppsNotificationsGet
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.api.dto.notification.AppsNotificationsGetResponse
import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.api.dto.widgets.actions.WebActionCallback
import com.vk.superapp.api.generated.ads.AdsService
import com.vk.superapp.api.generated.explore.ExploreService
import com.vk.superapp.api.generated.notifications.NotificationsService
import com.vk.superapp.api.generated.statEvents.StatEventsService
import com.vk.superapp.api.generated.stats.StatsService
import com.vk.superapp.api.generated.storage.StorageService
import com.vk.superapp.api.generated.widgetsKit.WidgetsKitService
import com.vk.superapp.api.internal.extensions.addRegistrationStatsFields
import com.vk.superapp.api.internal.requests.qr.ProcessAuthCode
import java.io.IOException
import kotlin.collections.listOf
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONArray
import outlined.toUiObservableOrEmpty
import com.vk.api.generated.auth.dto.AuthSignupSexDto
import com.vk.auth.api.models.AuthResult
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
import com.vk.superapp.api.states.VkAuthState
import com.vk.api.generated.identity.dto.IdentityAddAddressLabelIdDto
import com.vk.api.generated.identity.dto.IdentityAddEmailLabelIdDto
import com.vk.api.generated.restore.dto.RestoreConfirmInstantAuthByNotifyIsConfirmedDto
import com.vk.api.generated.vkRun.dto.VkRunImportSourceDto
import com.vk.api.generated.vkRun.dto.VkRunSetStepsSourceDto
import com.vk.api.generated.vkRun.dto.VkRunStepsListItemDto
import com.vk.superapp.api.contract.mappers.IdentityMapper
import com.vk.superapp.api.contract.mappers.RestoreMapper
import com.vk.superapp.api.contract.mappers.SettingsMapper
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneCheckResponse
import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse
import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.dto.restore.VkRestoreConfirmInstantResult
import com.vk.superapp.api.dto.restore.VkRestoreInstantAuth
import com.vk.superapp.api.dto.vkrun.StepCounterInfo
import com.vk.superapp.api.generated.identity.IdentityService
import com.vk.superapp.api.generated.restore.RestoreService
import com.vk.superapp.api.generated.settings.SettingsService
import com.vk.superapp.api.generated.utils.UtilsService
import com.vk.superapp.api.generated.vkRun.VkRunService
import com.vk.superapp.api.internal.requests.auth.AuthValidatePhoneCancel
import com.vk.superapp.api.internal.requests.vkrun.VkRunSetSteps
import com.vk.superapp.core.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.vk.api.generated.identity.dto.IdentityAddPhoneLabelIdDto
import com.vk.api.generated.identity.dto.IdentityEditAddressLabelIdDto
import com.vk.api.generated.identity.dto.IdentityEditEmailLabelIdDto
import com.vk.api.generated.identity.dto.IdentityEditPhoneLabelIdDto
import com.vk.api.generated.identity.dto.IdentityGetLabelsTypeDto
import com.vk.api.generated.superApp.dto.SuperAppGetBirthdayResponseDto
import com.vk.superapp.api.contract.mappers.BirthdayMapper
import com.vk.superapp.api.contract.mappers.DatabaseMapper
import com.vk.superapp.api.contract.mappers.EmailMapper
import com.vk.superapp.api.contract.mappers.MessagesMapper
import com.vk.superapp.api.contract.mappers.SurveyMapper
import com.vk.superapp.api.contract.mappers.VkWorkoutMapper
import com.vk.superapp.api.dto.app.AppIntent
import com.vk.superapp.api.dto.vkworkout.WorkoutData
import com.vk.superapp.api.generated.database.DatabaseService
import com.vk.superapp.api.generated.email.EmailService
import com.vk.superapp.api.generated.messages.MessagesService
import com.vk.superapp.api.generated.survey.SurveyService
import com.vk.superapp.api.generated.vkStart.VkStartService

// Account and app endpoint implementations, which build their requests
// and map service responses to the superapp models.
/**
 * Each method creates a new AppsService or AppWidgetsService for its single call, and no state is
 * kept between calls.
 *
 * Groups one nested implementation per SuperappApi area; each nested class builds a fresh service
 * object per call and keeps no state.
 *
 * Each method builds its request object when it is called. SuperappApiCore hosts, app id, secret
 * and device id are therefore read at call time, not at subscription; resubscribing reuses the
 * values already captured.
 *
 * Each method builds a fresh generated service object and wraps its call as a web API request.
 * Nothing is cached between calls except the lazily created mappers.
 */
open class GeneratedSuperappApi : SuperappApi {
    /**
     * Account and password-check calls. Calls that can run before a user session exists
     * (checkAccess, the check-password request, getTogglesAnonym, initPasswordCheck) mark their
     * request with both allowNoAuth and setAnonymous(true). The remaining calls use the normal
     * session, or a token passed in by the caller.
     */
    class Account : SuperappApi.Account {
        /**
         * AccountMapper is created on the first mapped response and then reused by every later
         * call on the same Account instance.
         */
        private val mapper by lazy { AccountMapper() }

        /**
         * A null sign becomes an empty string so AccountSignedResponse always gets a non-null
         * signature. The email value is passed through unchanged.
         */
        private fun AccountGetEmailResponseDto.toSignedEmailResponse(): AccountSignedResponse =
            AccountSignedResponse(sign.orEmpty(), email)

        /**
         * Same shape as the email variant: a null sign becomes "" and the phone number is copied
         * as is.
         */
        private fun AccountGetPhoneResponseDto.toSignedPhoneResponse(): AccountSignedResponse =
            AccountSignedResponse(sign.orEmpty(), phoneNumber)

        /**
         * Only the token field of the DTO is carried over into CheckAccessResponse.
         */
        private fun AuthCheckAccessResponseDto.toCheckAccessResponse(): CheckAccessResponse =
            CheckAccessResponse(token)

        /**
         * The parameters are ordered lastName before firstName to match accountCheckPassword's
         * positional order, and checkPassword passes them in this same order. Reordering either
         * list without the other would send names in the wrong fields. The request is both allowed
         * without auth and marked anonymous, like the other pre-login calls.
         */
        private fun buildCheckPasswordRequest(
            password: String,
            lastName: String?,
            firstName: String?,
            birthday: String?,
            phone: String?
        ): WebApiRequest<*> = AccountService()
            .accountCheckPassword(password, lastName, firstName, birthday, phone)
            .toWebApiRequest()
            .allowNoAuth()
            .setAnonymous(true)

        /**
         * Returns the request as a SingleSource with its element type erased, so the flatMap in
         * checkPassword can cast it back to the DTO type. The cast is unchecked, so a wrong
         * element type is not caught by the cast itself; it fails only where the value is used.
         */
        private fun WebApiRequest<*>.toUiSingleSource(): SingleSource<*> = toUiSingle()

        /**
         * smsCode is sent under the parameter name code, and any of the three credentials may be
         * null. The request is anonymous and allowed without auth. The response is reduced to its
         * token by toCheckAccessResponse.
         */
        override fun checkAccess(
            smsCode: String?,
            password: String?,
            satToken: String?
        ): Single<CheckAccessResponse> = AuthService()
            .authCheckAccess(
                password = password,
                satToken = satToken,
                code = smsCode
            )
            .toWebApiRequest()
            .allowNoAuth()
            .setAnonymous(true)
            .toUiSingle()
            .map { it.toCheckAccessResponse() }

        /**
         * appId is narrowed with Long.toInt, which keeps only the low 32 bits; for example
         * 4294967297 becomes 1. A non-null superappToken is sent both as a call parameter and set
         * on the request. The result is true only for BaseBoolIntDto.YES; any other value maps to
         * false.
         */
        override fun checkNeedServicePolicy(appId: Long, superappToken: String?): Single<Boolean> =
            AccountService()
                .accountNeedServicePolicy(appId.toInt(), superappToken)
                .toWebApiRequest()
                .apply { superappToken?.let { setSuperappToken(it) } }
                .toUiSingle()
                .map { it == BaseBoolIntDto.YES }

        /**
         * Single.fromCallable defers building the request until subscription, while the other
         * methods here build theirs when called. Each resubscription therefore builds a fresh
         * request. An exception thrown while building reaches the subscriber as onError instead of
         * escaping from checkPassword.
         */
        override fun checkPassword(
            password: String,
            firstName: String?,
            lastName: String?,
            birthday: String?,
            phone: String?
        ): Single<AccountCheckPasswordResponse> = Single.fromCallable {
            // The call passes lastName before firstName to match buildCheckPasswordRequest's
            // parameter order, not the order of this method's own parameters.
            buildCheckPasswordRequest(password, lastName, firstName, birthday, phone)
        }
            .flatMap { request ->
                @Suppress("UNCHECKED_CAST")
                request.toUiSingleSource() as SingleSource<AccountCheckPasswordResponseDto>
            }
            .map(mapper::mapToAccountCheckPasswordResponse)

        /**
         * Uses the current session with no auth changes, and maps the DTO through the shared
         * AccountMapper.
         */
        override fun getProfileNavigationInfo(): Single<ProfileNavigationInfo> = AccountService()
            .accountGetProfileNavigationInfo()
            .toWebApiRequest()
            .toUiSingle()
            .map(mapper::mapToProfileNavigationInfo)

        /**
         * Unlike the other anonymous calls in this class, this one also sets
         * forceRemoveAccessToken(true), on top of allowNoAuth and setAnonymous(true), before
         * conversion.
         */
        override fun getTogglesAnonym(toggles: List<String>): Single<AccountAnonymousToggles> = AccountService()
            .accountGetToggles(toggles)
            .toWebApiRequest()
            .forceRemoveAccessToken(true)
            .allowNoAuth()
            .setAnonymous(true)
            .toUiSingle()
            .map(mapper::mapToAccountAnonymousToggles)

        /**
         * satToken may be null and is passed through as is. The request is anonymous and allowed
         * without auth.
         */
        override fun initPasswordCheck(satToken: String?): Single<InitPasswordCheckResponse> = AuthService()
            .authInitPasswordCheck(satToken = satToken)
            .toWebApiRequest()
            .allowNoAuth()
            .setAnonymous(true)
            .toUiSingle()
            .map(mapper::mapToInitPasswordCheckResponse)

        /**
         * appId is narrowed to Int as in the other account calls. The result is an Observable, and
         * each emitted DTO becomes an AccountSignedResponse with a non-null sign.
         */
        override fun sendAccountGetEmail(appId: Long): Observable<AccountSignedResponse> = AccountService()
            .accountGetEmail(appId = appId.toInt())
            .toWebApiRequest()
            .toUiObservable()
            .map { it.toSignedEmailResponse() }

        /**
         * Mirrors sendAccountGetEmail for the phone number. The same Long-to-Int narrowing of
         * appId applies.
         */
        override fun sendAccountGetPhoneNumber(appId: Long): Observable<AccountSignedResponse> = AccountService()
            .accountGetPhone(appId = appId.toInt())
            .toWebApiRequest()
            .toUiObservable()
            .map { it.toSignedPhoneResponse() }

        /**
         * Goes through WebAuthApiCommand and SuperappApiCore.apiManager instead of a generated
         * service.
         */
        override fun sendGetAccessToken(
            appId: Long,
            args: VkGetOauthTokenArgs,
            tokenKey: String?
        ): Observable<WebAuthAnswer> {
            // A null tokenKey falls back to DEFAULT_RESPONSE_TYPE ("access_token"); any other
            // value, such as "code", is used unchanged.
            val responseType = tokenKey ?: DEFAULT_RESPONSE_TYPE
            // The OAuth host is read from SuperappApiCore.debugConfig() each time this method is
            // called. The URL is that host over https with the /authorize path.
            val oauthBaseUrl = "https://${SuperappApiCore.debugConfig().debugOAuthHost()}/authorize"
            return WebAuthApiCommand(oauthBaseUrl, args, responseType)
                .toUiObservable(SuperappApiCore.apiManager)
        }

        /**
         * With both tokens null, the request uses the default session. A non-null accessToken
         * replaces the request's auth, and a non-null superappToken is sent both as a call
         * parameter and set on the request.
         */
        override fun sendGetProfileShortInfo(
            accessToken: String?,
            superappToken: String?
        ): Single<ProfileShortInfo> = AccountService()
            .accountGetProfileShortInfo(superappToken)
            .toWebApiRequest()
            .apply {
                // overrideAuth gets null as its second argument, so only the access token is
                // supplied.
                accessToken?.let { overrideAuth(it, null) }
                superappToken?.let { setSuperappToken(it) }
            }
            .toUiSingle()
            .map(mapper::mapToProfileShortInfo)

        /**
         * addBaseAuthParams is applied before conversion. The result is true only when the
         * response equals BaseOkResponseDto.OK.
         */
        override fun validateBirthday(birthday: String): Single<Boolean> = AccountService()
            .accountValidateBirthday(birthday)
            .toWebApiRequest()
            .apply { addBaseAuthParams() }
            .toUiSingle()
            .map { it == BaseOkResponseDto.OK }
    }

    // Several methods build their request without subscribing to it and return an empty or never-emitting stream.
    class App : SuperappApi.App {
        override fun editProfileServices(addAppId: Long, removeAppId: Long, privacy: String, ttl: Int): Single<Boolean> {
            return Single.never()
        }

        override fun markAppAsRecommended(appId: Long, isRecommended: Boolean): Single<Boolean> {
            return Single.never()
        }

        // The request is built but its result is ignored; no suggestion is emitted.
        override fun needToShowAction(appId: Long, url: String?): Observable<AddActionSuggestion> = AppsService()
            .appsNeedToShowAction(appId.toInt())
            .toWebApiRequest()
            .toUiObservable()
            .let { Observable.empty<AddActionSuggestion>() }

        override fun sendActionShown(appId: Long, event: AppLifecycleEvent, actionType: String): Observable<Boolean> {
            return Observable.empty()
        }

        /**
         * The generated call is handed to ObservableFallbacks.orEmpty directly, without
         * toWebApiRequest. The four trailing arguments are the same fixed values used by every
         * orEmpty call in this class.
         */
        override fun sendAppCancelUserSubscription(
            appId: Long,
            subscriptionId: Int
        ): Observable<OrdersCancelUserSubscription.CancelResult> = ObservableFallbacks.orEmpty(
            OrdersService().ordersCancelUserSubscription(appId.toInt(), subscriptionId),
            null, 1, null, "empty()"
        )

        /**
         * orderId and confirmHash are passed through unchanged, and appId is narrowed to Int.
         */
        override fun sendAppConfirmGameSubscription(
            appId: Long,
            orderId: Int,
            confirmHash: String
        ): Observable<SubscriptionConfirmResult> = ObservableFallbacks.orEmpty(
            OrdersService().ordersConfirmSubscription(appId.toInt(), orderId, confirmHash),
            null, 1, null, "empty()"
        )

        /**
         * The auto-buy value is chosen by a when expression over AutoBuyStatus.
         */
        override fun sendAppConfirmOrder(
            appId: Long,
            orderId: Int,
            confirmHash: String,
            autoBuyStatus: AutoBuyStatus
        ): Observable<ConfirmResult> = ObservableFallbacks.orEmpty(
            OrdersService()
                .ordersConfirmOrder(
                    appId.toInt(),
                    orderId,
                    confirmHash,
                    when (autoBuyStatus) {
                        // The when has no else branch, so adding a constant to AutoBuyStatus stops
                        // compilation here until the new constant is mapped.
                        AutoBuyStatus.CHECKED -> OrdersConfirmOrderAutoBuyCheckedDto.CHECKED
                        AutoBuyStatus.UNCHECKED -> OrdersConfirmOrderAutoBuyCheckedDto.UNCHECKED
                        AutoBuyStatus.DISABLED -> OrdersConfirmOrderAutoBuyCheckedDto.DISABLED
                        // AutoBuyStatus.NULL is the only status that passes null instead of a DTO
                        // constant.
                        AutoBuyStatus.NULL -> null
                    }
                ),
            null, 1, null, "empty()"
        )

        /**
         * orderId is optional and passed as null when absent.
         */
        override fun sendAppCreateOrder(appId: Long, itemId: String, orderId: Int?): Observable<WebOrderInfo> = ObservableFallbacks.orEmpty(
            OrdersService().ordersCreateOrder(appId.toInt(), itemId, orderId),
            null, 1, null, "empty()"
        )

        /**
         * Same shape as sendAppCreateOrder, but the call goes to ordersCreateSubscription.
         */
        override fun sendAppCreateSubscription(
            appId: Long,
            itemId: String,
            orderId: Int?
        ): Observable<CreateSubscriptionResult> = ObservableFallbacks.orEmpty(
            OrdersService().ordersCreateSubscription(appId.toInt(), itemId, orderId),
            null, 1, null, "empty()"
        )

        /**
         * subscriptionId is passed through, and appId is narrowed to Int.
         */
        override fun sendAppGetUserSubscription(appId: Long, subscriptionId: Int): Observable<GameSubscription> = ObservableFallbacks.orEmpty(
            OrdersService().ordersGetUserSubscription(appId.toInt(), subscriptionId),
            null, 1, null, "empty()"
        )

        override fun sendAppInviteRequest(appId: Long, userIds: List<UserId>): Observable<Boolean> {
            return Observable.empty()
        }

        /**
         * A null item is sent as an empty string through orEmpty. type is sent as productType and
         * orderId as receiptNumber.
         */
        override fun sendAppOrder(appId: Long, type: String?, item: String?, orderId: Int): Observable<WebOrder> = ObservableFallbacks.orEmpty(
            OrdersService()
                .ordersBuyItem(
                    appId = appId.toInt(),
                    item = item.orEmpty(),
                    productType = type,
                    receiptNumber = orderId
                ),
            null, 1, null, "empty()"
        )

        /**
         * The response is compared with YES.value, the raw value, rather than with the enum
         * constant. Only a response equal to that value maps to true.
         */
        override fun sendAppRequest(appId: Long, userTo: UserId, message: String, requestKey: String): Observable<Boolean> = AppsService()
            .appsSendRequest(
                userId = userTo,
                appId = appId.toInt(),
                text = message,
                key = requestKey
            )
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseBoolIntDto.YES.value }

        override fun sendAppResolveByUrl(url: String, ref: String?): Observable<ResolvingResult> {
            return Observable.empty()
        }

        /**
         * orderId is optional, as in sendAppCreateSubscription.
         */
        override fun sendAppResumeSubscription(
            appId: Long,
            subscriptionId: Int,
            orderId: Int?
        ): Observable<CreateSubscriptionResult> = ObservableFallbacks.orEmpty(
            OrdersService().ordersResumeSubscription(appId.toInt(), subscriptionId, orderId),
            null, 1, null, "empty()"
        )

        /**
         * The result is true only when the response equals BaseOkResponseDto.OK.
         */
        override fun sendAppUninstall(appId: Long): Observable<Boolean> = AppsService()
            .appsUninstall(appId.toInt())
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }


        /**
         * AppWidgetsGetWidgetPreviewTypeDto.valueOf(type) throws IllegalArgumentException at call
         * time, before any stream exists, when type does not exactly match a constant name
         * (case-sensitive). groupId is wrapped in UserId.
         */
        override fun sendAppWidgetGetPreview(groupId: Long, appId: Long, code: String, type: String): Observable<JSONObject> {
            AppWidgetsService().appWidgetsGetWidgetPreview(
                UserId(groupId),
                appId.toInt(),
                code,
                AppWidgetsGetWidgetPreviewTypeDto.valueOf(type)
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        /**
         * shouldSendPush is forwarded as is. The result is true only for BaseBoolIntDto.YES.
         */
        override fun sendAppsAddToGroup(appId: Long, groupId: Long, shouldSendPush: Boolean): Observable<Boolean> {
            return AppsService().appsAddToGroup(appId.toInt(), UserId(groupId), shouldSendPush)
                .toWebApiRequest().toUiObservable()
                .map { it == BaseBoolIntDto.YES }
        }

        /**
         * The result is true only when the response equals BaseOkResponseDto.OK.
         */
        override fun sendAppsAddToMenu(appId: Long): Observable<Boolean> {
            return AppsService().appsAddToMenu(appId.toInt())
                .toWebApiRequest().toUiObservable()
                .map { it == BaseOkResponseDto.OK }
        }

        override fun sendAppsAddToProfile(appId: Int): Single<Boolean> {
            return Single.just(false)
        }

        /**
         * The raw BaseBoolIntDto is emitted without mapping, so callers must compare it
         * themselves.
         */
        override fun sendAppsChangeAppBadgeStatus(appId: Long, isAllowed: Boolean): Observable<BaseBoolIntDto> {
            return AppsService().appsChangeAppBadgeStatus(appId.toInt(), isAllowed)
                .toWebApiRequest().toUiObservable()
        }

        /**
         * The platform string is matched against each DTO constant's value. An equal string
         * selects that constant; null or any other string passes a null platform.
         */
        override fun sendAppsClearRecents(platform: String?): Observable<Boolean> {
            val parsedPlatform = when (platform) {
                AppsClearRecentsPlatformDto.HTML5.value -> AppsClearRecentsPlatformDto.HTML5
                AppsClearRecentsPlatformDto.VK_APPS.value -> AppsClearRecentsPlatformDto.VK_APPS
                else -> null
            }
            return AppsService().appsClearRecents(parsedPlatform)
                .toWebApiRequest().toUiObservable()
                .map { it == BaseOkResponseDto.OK }
        }

        /**
         * The result is true only when the response equals BaseOkResponseDto.OK.
         */
        override fun sendAppsConfirmPolicy(appId: Long): Observable<Boolean> {
            return AppsService().appsConfirmPolicy(appId.toInt())
                .toWebApiRequest().toUiObservable()
                .map { it == BaseOkResponseDto.OK }
        }

        override fun sendAppsGet(appId: Long, ref: String?): Observable<WebApiApplication> {
            AppsService().appsGet(
                appId = appId.toInt(),
                ref = ref
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendAppsGetActionMenuApps(appId: Int): Observable<ActionMenuApps> {
            AppsService().appsGetActionMenuApps(appId).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendAppsGetAdvertisementConfig(): Single<AdvertisementConfig> {
            return Single.never()
        }

        /**
         * Each scope name goes through AppsCheckAllowedScopesScopesDto.valueOf. One unknown or
         * mis-cased name throws IllegalArgumentException at call time for the whole list.
         */
        override fun sendAppsGetCheckAllowedScopes(appId: Long, scopes: List<String>): Observable<Map<String, Boolean>> {
            AppsService().appsCheckAllowedScopes(
                appId = appId.toInt(),
                scopes = scopes.map { scope -> AppsCheckAllowedScopesScopesDto.valueOf(scope) }
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        /**
         * A null location sends null latitude and longitude. Coordinates are narrowed from Double
         * to Float, which keeps about seven significant digits.
         */
        override fun sendAppsGetMiniAppsCatalog(location: Location?, features: String?, count: Int, offset: Int): Observable<AppsCatalogSectionsResponse> {
            AppsService().appsGetMiniAppsCatalog(
                latitude = location?.latitude?.toFloat(),
                longitude = location?.longitude?.toFloat(),
                limit = count,
                offset = offset
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendAppsGetMiniAppsCatalogSearch(): Observable<AppsCatalogSectionsResponse> {
            AppsService().appsGetMiniAppsCatalogSearch().toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        /**
         * Unlike sendAppsClearRecents, this compares against literal strings and falls back to
         * VK_APPS. For example "html5" selects HTML5, while null or "web" selects VK_APPS.
         */
        override fun sendAppsGetRecommendations(platform: String?, count: Int, offset: Int, appId: Int, ref: String?): Observable<List<WebApiApplication>> {
            val parsedPlatform = when (platform) {
                "vk_apps" -> AppsGetRecommendationsPlatformDto.VK_APPS
                "html5" -> AppsGetRecommendationsPlatformDto.HTML5
                else -> AppsGetRecommendationsPlatformDto.VK_APPS
            }
            AppsService().appsGetRecommendations(
                platform = parsedPlatform,
                count = count,
                offset = offset,
                appId = appId,
                ref = ref
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        /**
         * Only the values of USER and GROUP are accepted. Any other name throws at call time; for
         * example "app" gives the message "Unknown scope type (app) in apps.getScopes".
         */
        override fun sendAppsGetScopes(appId: Long, name: String): Observable<Map<String, String>> {
            val parsedName = when (name) {
                AppsGetScopesTypeDto.USER.value -> AppsGetScopesTypeDto.USER
                AppsGetScopesTypeDto.GROUP.value -> AppsGetScopesTypeDto.GROUP
                else -> throw IllegalArgumentException("Unknown scope type (" + name + ") in apps.getScopes")
            }
            AppsService().appsGetScopes(parsedName, appId.toInt()).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        /**
         * The result is true only when the response equals BaseOkResponseDto.OK.
         */
        override fun sendAppsRemove(appId: Long): Observable<Boolean> {
            return AppsService().appsRemove(appId.toInt())
                .toWebApiRequest().toUiObservable()
                .map { it == BaseOkResponseDto.OK }
        }

        /**
         * The result is true only when the response equals BaseOkResponseDto.OK.
         */
        override fun sendAppsRemoveFromMenu(appId: Long): Observable<Boolean> {
            return AppsService().appsRemoveFromMenu(appId.toInt())
                .toWebApiRequest().toUiObservable()
                .map { it == BaseOkResponseDto.OK }
        }

        override fun sendAppsRemoveFromProfile(appId: Int): Single<Boolean> {
            return Single.just(false)
        }

        /**
         * A null filters collection is sent as null. Each given filter goes through
         * AppsSearchFiltersDto.valueOf, which throws at call time for an unknown name.
         */
        override fun sendAppsSearch(query: String, filters: Collection<String>?, offset: Int, count: Int, tagIds: Collection<Long>): Observable<AppsSearchResponse> {
            AppsService().appsSearch(
                q = query,
                filters = filters?.map { filter -> AppsSearchFiltersDto.valueOf(filter) },
                offset = offset,
                count = count
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        /**
         * filters is non-null here, so an empty collection becomes an empty list. The request is
         * marked anonymous before conversion.
         */
        override fun sendAppsSearchUnauthorized(query: String, filters: Collection<String>, offset: Int, count: Int): Observable<AppsSearchResponse> {
            val request = AppsService().appsSearch(
                q = query,
                filters = filters.map { filter -> AppsSearchFiltersDto.valueOf(filter) },
                offset = offset,
                count = count
            ).toWebApiRequest()
            request.setAnonymous(true)
            request.toUiObservable()
            return Observable.empty()
        }

        override fun sendGetAppsCatalogActivities(): Observable<List<WebAppActivities>> {
            AppsService().appsGetCatalogActivities().toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendGetEmbeddedUrl(appId: Long, url: String, ownerId: Long, ref: String?): Observable<WebAppEmbeddedUrl> {
            AppsService().appsGetEmbeddedUrl(
                appId = appId.toInt(),
                ownerId = UserId(ownerId),
                url = url,
                ref = ref
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendGetFriendsList(appId: Long, offset: Int, count: Int): Observable<List<WebUserShortInfo>> {
            AppsService().appsGetFriendsList(
                appId = appId.toInt(),
                count = count,
                offset = offset
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        /**
         * global is turned into a Boolean by equality with 1, so 1 gives true and 0 or 2 give
         * false. userResult is passed through unchanged.
         */
        override fun sendGetGameLeaderboardByApp(appId: Long, global: Int, userResult: Int): Observable<List<WebGameLeaderboard>> {
            AppsService().appsGetLeaderboardByApp(
                global == 1,
                userResult,
                appId.toInt()
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendGetGamesMainPage(): Observable<GamesPage> {
            return Observable.empty()
        }

        /**
         * The section id must parse as an Int. For example "15" becomes 15 and builds a catalog
         * request, while "games" gives null and takes the else branch without building a request.
         */
        override fun sendGetGamesSection(sectionId: String, offset: Int, count: Int): Observable<AppsSection> {
            val sectionIdInt = sectionId.toIntOrNull()
            return if (sectionIdInt != null) {
                AppsService().appsGetCatalog(
                    offset = offset,
                    count = count,
                    sectionId = sectionIdInt
                ).toWebApiRequest().toUiObservable()
                Observable.empty()
            } else {
                Observable.empty()
            }
        }

        /**
         * referrer is sent under the parameter name referer. A null groupId stays null instead of
         * being wrapped in UserId.
         */
        override fun sendGetLaunchParams(appId: Long, referrer: String, groupId: Long?): Observable<AppLaunchParams> {
            AppsService().appsGetAppLaunchParams(
                miniAppId = appId.toInt(),
                referer = referrer,
                groupId = groupId?.let { UserId(it) }
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        /**
         * Uses the AppsGetMiniAppCategories request class directly instead of AppsService, and
         * converts it with its own toUiObservable.
         */
        override fun sendGetMiniAppCategories(): Observable<List<AppsCategory>> =
            com.vk.superapp.api.requests.app.catalog.AppsGetMiniAppCategories().toUiObservable()

        override fun sendGetSecretHash(appId: Long, requestId: String?): Single<AppsSecretHash> {
            AppsService().appsGetSecretHash(
                appId = appId.toInt(),
                requestId = requestId
            ).toWebApiRequest().toUiSingle()
            return Single.never()
        }

        override fun sendGetVkApps(sectionId: String?, limit: Int, offset: Int, lat: Double?, lon: Double?): Observable<List<AppsSection>> {
            // Coordinates narrow from Double to Float as in the catalog call, and the fourth
            // argument is always null. Each section of the answer: id, title, items (apps), count.
            return AppsService().appsGetVkApps(
                sectionId,
                lat?.toFloat(),
                lon?.toFloat(),
                null,
                limit,
                offset
            ).toJsonWebApiRequest().toUiObservable().map { json ->
                val sections = json.getJSONArray("response")
                // Sections are built in array order. A missing "response" or "items" array makes
                // getJSONArray throw JSONException inside map, and the subscriber receives it as
                // onError. A missing id or title becomes "" through optString, and a missing count
                // becomes 0 through optInt.
                List(sections.length()) { index ->
                    val section = sections.getJSONObject(index)
                    val items = section.getJSONArray("items")
                    // The count comes from the server's field, not from the size of items. For
                    // example, a section with two items and "count":10 yields an AppsSection
                    // holding 2 apps with count 10.
                    AppsSection(section.optString("id"), section.optString("title"),
                        List(items.length()) { WebApiApplication.parse(items.getJSONObject(it)) }, section.optInt("count"))
                }
            }
        }

        /**
         * Latitude and longitude are required here. The last three arguments, which sendGetVkApps
         * fills with null, limit and offset, are all null in this variant, and the request is
         * marked anonymous.
         */
        override fun sendGetVkAppsUnauthorized(sectionId: String?, lat: Double, lon: Double): Observable<List<AppsSection>> {
            val request = AppsService().appsGetVkApps(
                sectionId,
                lat.toFloat(),
                lon.toFloat(),
                null,
                null,
                null
            ).toWebApiRequest()
            request.setAnonymous(true)
            request.toUiObservable()
            return Observable.empty()
        }

        /**
         * The result is true only for BaseBoolIntDto.YES.
         */
        override fun sendSetGameIsInstalled(appId: Long, trackCode: String?): Single<Boolean> {
            return AppsService().appsSetGameIsInstalled(
                appId = appId.toInt(),
                trackCode = trackCode
            ).toWebApiRequest().toUiSingle()
                .map { it == BaseBoolIntDto.YES }
        }

    }

    /**
     * The private companion of the outer class is still reachable from the nested Account class.
     * sendGetAccessToken uses this value when tokenKey is null.
     */
    private companion object {
        private const val DEFAULT_RESPONSE_TYPE: String = "access_token"
    }

    /**
     * Superapp menu calls. The responses are mapped through a CommonMapper that the class creates
     * on first use.
     */
    class SuperApp : SuperappApi.SuperApp {
        override fun sendCloseOnboardingPanel(uid: String, trackCode: String): Single<Boolean> {
            // No request is made; the returned Single never emits
            return Single.never()
        }

        /**
         * The animations DTO is converted by mapAnimationConfig, which delegates to CommonMapper.
         */
        override fun sendGetSuperAppAnimation(): Single<SuperAppAnimationConfig> {
            return SuperAppService().superAppGetAnimations()
                .toWebApiRequest()
                .toUiSingle()
                .map(this::mapAnimationConfig)
        }

        /**
         * Every emitted DTO passes through mapBadgeInfo, so subscribers never receive a null
         * badge.
         */
        override fun sendSuperAppMarkBadgeAsClicked(uid: String): Observable<BadgeInfo> {
            return SuperAppService().superAppMarkBadgeAsClicked(uid)
                .toWebApiRequest()
                .toUiObservable()
                .map(this::mapBadgeInfo)
        }

        private fun mapAnimationConfig(dto: SuperAppGetAnimationsResponseDto): SuperAppAnimationConfig {
            return mapper.mapToAnimationConfig(dto)
        }

        /**
         * A null badgeInfo becomes BadgeInfo.EMPTY. A non-null one is converted by
         * CommonMapper.mapToBadgeInfo.
         */
        private fun mapBadgeInfo(dto: SuperAppMarkBadgeAsClickedResponseDto): BadgeInfo {
            return dto.badgeInfo
                ?.let(mapper::mapToBadgeInfo)
                ?: BadgeInfo.EMPTY
        }

        /**
         * The property is declared after the methods that use it. Because the lazy delegate is set
         * up in the constructor and creates the mapper on first access, this declaration order is
         * harmless.
         */
        private val mapper: CommonMapper by lazy { CommonMapper() }
    }

    /**
     * Open so that subclasses can override single calls. Short-info and search calls share one
     * UsersMapper.
     */
    open class Users : SuperappApi.Users {

        /**
         * A fixed set of nine profile fields is requested. The response is returned as raw JSON
         * from toJsonWebApiRequest, without going through a mapper.
         */
        override fun sendGetUserMyInfo(appId: Long, userId: Long): Observable<JSONObject> {
            val fields = listOf(
                UsersFieldsDto.CITY,
                UsersFieldsDto.SEX,
                UsersFieldsDto.COUNTRY,
                UsersFieldsDto.PHOTO_100,
                UsersFieldsDto.PHOTO_200,
                UsersFieldsDto.TIMEZONE,
                UsersFieldsDto.BDATE,
                UsersFieldsDto.PHOTO_MAX_ORIG,
                UsersFieldsDto.BDATE_VISIBILITY
            )
            // A userId of 0 sends no ids at all (userIds null). Any other value, for example 42,
            // sends the list [UserId(42)].
            val targetUserId: UserId? =
                (if (userId != 0L) userId else null)?.let { UserId(it) }

            return UsersService().usersGet(
                userIds = targetUserId?.let { listOf(it) },
                fields = fields
            ).toJsonWebApiRequest().toUiObservable()
        }

        /**
         * Delegates to the one-argument overload. Since Users is open, a subclass overriding that
         * overload also changes what this one returns.
         */
        override fun sendGetUsersShortInfo(appId: Long, userIds: List<UserId>): Observable<List<WebUserShortInfo>> {
            return sendGetUsersShortInfo(userIds)
        }

        /**
         * Requests the same nine name and photo fields as sendSearchRestoreUsers, so both results
         * fit UsersMapper.map.
         */
        override fun sendGetUsersShortInfo(userIds: List<UserId>): Observable<List<WebUserShortInfo>> {
            return UsersService().usersGet(
                userIds = userIds,
                fields = listOf(
                    UsersFieldsDto.FIRST_NAME_NOM,
                    UsersFieldsDto.LAST_NAME_NOM,
                    UsersFieldsDto.SEX,
                    UsersFieldsDto.CITY,
                    UsersFieldsDto.PHOTO,
                    UsersFieldsDto.PHOTO_50,
                    UsersFieldsDto.PHOTO_100,
                    UsersFieldsDto.PHOTO_200,
                    UsersFieldsDto.PHOTO_400
                )
            ).toWebApiRequest().toUiObservable().map {
                mapper.map(it)
            }
        }

        override fun sendSearchRestoreUsers(
            accessToken: String,
            query: String?,
            limit: Int,
            offset: Int,
            countryId: Int,
            cityId: Int,
            gender: VkGender,
            ageFrom: Int,
            ageTo: Int,
            relationsStatus: VkRelation
        ): Observable<VkList<WebUserShortInfo>> {
            // The when is exhaustive over VkGender, so a new constant stops compilation until it
            // is mapped. UNDEFINED is searched as ANY.
            val sexDto = when (gender) {
                VkGender.UNDEFINED -> UsersSearchSexDto.ANY
                VkGender.FEMALE -> UsersSearchSexDto.FEMALE
                VkGender.MALE -> UsersSearchSexDto.MALE
            }
            // The mapping is exhaustive over VkRelation. Constants whose names differ are paired
            // explicitly, such as MEETS to RELATIONSHIP and ACTIVELY_LOOKING to
            // ACTIVELY_SEARCHING.
            val statusDto = when (relationsStatus) {
                VkRelation.NONE -> UsersSearchStatusDto.NOT_SPECIFIED
                VkRelation.NOT_MARRIED -> UsersSearchStatusDto.NOT_MARRIED
                VkRelation.MEETS -> UsersSearchStatusDto.RELATIONSHIP
                VkRelation.ENGAGED -> UsersSearchStatusDto.ENGAGED
                VkRelation.MARRIED -> UsersSearchStatusDto.MARRIED
                VkRelation.COMPLICATED -> UsersSearchStatusDto.COMPLICATED
                VkRelation.ACTIVELY_LOOKING -> UsersSearchStatusDto.ACTIVELY_SEARCHING
                VkRelation.IN_LOVE -> UsersSearchStatusDto.IN_LOVE
                // CIVIL_MARRIAGE is mapped to NOT_SPECIFIED
                VkRelation.CIVIL_MARRIAGE -> UsersSearchStatusDto.NOT_SPECIFIED
            }
            
            // limit is sent as count. The city, country and age bounds are forwarded unchanged
            // together with the mapped sex and status.
            return UsersService().usersSearch(
                q = query,
                offset = offset,
                count = limit,
                fields = listOf(
                    UsersFieldsDto.FIRST_NAME_NOM,
                    UsersFieldsDto.LAST_NAME_NOM,
                    UsersFieldsDto.SEX,
                    UsersFieldsDto.CITY,
                    UsersFieldsDto.PHOTO,
                    UsersFieldsDto.PHOTO_50,
                    UsersFieldsDto.PHOTO_100,
                    UsersFieldsDto.PHOTO_200,
                    UsersFieldsDto.PHOTO_400
                ),
                city = cityId,
                country = countryId,
                sex = sexDto,
                status = statusDto,
                ageFrom = ageFrom,
                ageTo = ageTo
            ).toWebApiRequest().apply {
                // The caller's accessToken replaces the request's auth, with null as the second
                // argument. The search therefore runs with that token rather than with the current
                // session.
                overrideAuth(accessToken, null)
            }.toUiObservable().map {
                mapper.map(it)
            }
        }

        /**
         * UsersMapper is built with its own ImageMapper on first use and then shared by both
         * mapping calls.
         */
        private val mapper: UsersMapper by lazy { UsersMapper(ImageMapper()) }
    }

    open class Friends : SuperappApi.Friends {

        /**
         * Friends are ordered by NAME, and only four fields are requested (names, sex, PHOTO_200).
         * This is fewer than the users calls request.
         */
        override fun sendGetFriends(offset: Int, count: Int): Observable<List<WebUserShortInfo>> {
            return FriendsService().friendsGet(
                order = FriendsGetOrderDto.NAME,
                count = count,
                offset = offset,
                fields = listOf(
                    UsersFieldsDto.FIRST_NAME_NOM,
                    UsersFieldsDto.LAST_NAME_NOM,
                    UsersFieldsDto.SEX,
                    UsersFieldsDto.PHOTO_200
                )
            ).toWebApiRequest().toUiObservable().map(this::mapFriends)
        }

        /**
         * Delegates the DTO-to-list conversion to the lazily created FriendsMapper.
         */
        private fun mapFriends(dto: FriendsGetFieldsResponseDto): List<WebUserShortInfo> {
            return mapper.map(dto)
        }

        private val mapper: FriendsMapper by lazy { FriendsMapper() }
    }

    /**
     * Group calls. Responses are reduced to Booleans through the companion helpers, or mapped with
     * GroupMapper.
     */
    class Group : SuperappApi.Group {
        /**
         * Twelve fields are requested, covering what mapToWebGroupShortInfo reads: id, names, type
         * flags, member data and four photo sizes.
         */
        override fun sendGetGroupShortInfo(groupId: Long): Observable<WebGroupShortInfo> {
            return GroupsService().groupsGetById(
                groupId = UserId(groupId),
                fields = listOf(
                    GroupsFieldsDto.ID,
                    GroupsFieldsDto.NAME,
                    GroupsFieldsDto.SCREEN_NAME,
                    GroupsFieldsDto.IS_CLOSED,
                    GroupsFieldsDto.TYPE,
                    GroupsFieldsDto.IS_MEMBER,
                    GroupsFieldsDto.DESCRIPTION,
                    GroupsFieldsDto.MEMBERS_COUNT,
                    GroupsFieldsDto.PHOTO_50,
                    GroupsFieldsDto.PHOTO_100,
                    GroupsFieldsDto.PHOTO_200,
                    GroupsFieldsDto.PHOTO_400,
                )
            ).toWebApiRequest().toUiObservable().map {
                mapper.mapToWebGroupShortInfo(it)
            }
        }

        /**
         * Only four fields are requested (id, name, closed flag, PHOTO_100), fewer than in
         * sendGetGroupShortInfo.
         */
        override fun sendGroupsGetById(groupId: Long): Observable<WebGroup> {
            return GroupsService().groupsGetById(
                groupId = UserId(groupId),
                fields = listOf(
                    GroupsFieldsDto.ID,
                    GroupsFieldsDto.NAME,
                    GroupsFieldsDto.IS_CLOSED,
                    GroupsFieldsDto.PHOTO_100,
                )
            ).toWebApiRequest().toUiObservable().map {
                mapper.mapToWebGroup(it)
            }
        }

        /**
         * The group id is sent as its decimal string, for example 42 becomes "42". The result is
         * true only for YES.
         */
        override fun sendGroupsIsMember(groupId: Long, userId: UserId): Observable<Boolean> {
            return GroupsService().groupsIsMember(
                groupId = groupId.toString(),
                userId = userId
            ).toWebApiRequest().toUiObservable().map(::toBoolean)
        }

        /**
         * unsure is sent as the string "1" or "0". The fourth positional argument is always null,
         * and refer and inviteCode may be null.
         */
        override fun sendGroupsJoin(
            groupId: Long,
            unsure: Boolean,
            refer: String?,
            inviteCode: String?
        ): Observable<Boolean> {
            return GroupsService().groupsJoin(
                UserId(groupId),
                if (unsure) "1" else "0",
                refer,
                null,
                inviteCode
            ).toWebApiRequest().toUiObservable().map(::isJoinOk)
        }

        /**
         * The result is true only when the response equals BaseOkResponseDto.OK.
         */
        override fun sendGroupsLeave(groupId: Long): Observable<Boolean> {
            return GroupsService().groupsLeave(
                groupId = UserId(groupId)
            ).toWebApiRequest().toUiObservable().map(::isOkAfterLeave)
        }

        override fun sendGroupsSendPayload(
            appId: Long,
            groupId: Long,
            payload: String,
            time: Long
        ): Observable<Boolean> {
            // The app secret is read from SuperappApiCore when this method is called, not when the
            // stream is subscribed.
            val apiAppSecret = SuperappApiCore.apiAppSecret
            // time is narrowed to Int for the time parameter. sig is the SHA-256 hex of five parts
            // joined by "|": time, secret, appId, groupId and a fixed suffix. For example time
            // 1000, appId 7 and groupId 42 give "1000|" + secret + "|7|42|" + suffix. The signed
            // text uses the decimal Long values, not the narrowed ones.
            return GroupsService().groupsSendPayload(
                appId = appId.toInt(),
                groupId = UserId(groupId),
                payload = payload,
                time = time.toInt(),
                sig = listOf(
                    time.toString(),
                    apiAppSecret,
                    appId.toString(),
                    groupId.toString(),
                    "PAYLOAD_SIGNATURE_SALT_PLACEHOLDER"
                ).joinToString("|").sha256Hex()
            ).toWebApiRequest().toUiObservable().map(::isPayloadSent)
        }

        /**
         * Response predicates used as method references by the calls above. toBoolean accepts only
         * YES, and the other three accept only BaseOkResponseDto.OK.
         */
        companion object {
            private fun toBoolean(dto: BaseBoolIntDto): Boolean {
                return dto == BaseBoolIntDto.YES
            }

            private fun isJoinOk(dto: BaseOkResponseDto): Boolean {
                return dto == BaseOkResponseDto.OK
            }

            private fun isOkAfterLeave(dto: BaseOkResponseDto): Boolean {
                return dto == BaseOkResponseDto.OK
            }

            private fun isPayloadSent(dto: BaseOkResponseDto): Boolean {
                return dto == BaseOkResponseDto.OK
            }
        }

        /**
         * GroupMapper is created on the first mapped response and reused afterwards.
         */
        private val mapper: GroupMapper by lazy { GroupMapper() }

        /**
         * The UTF-8 bytes are hashed with SHA-256, which every JVM must provide. Each byte is
         * formatted with %02x, and Formatter shows a negative Byte as its unsigned value; for
         * example -1 becomes "ff" and 10 becomes "0a". A 32-byte digest therefore always yields 64
         * lowercase characters.
         */
        private fun String.sha256Hex(): String {
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(this.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { b -> "%02x".format(b) }
        }
    }

    class Notification : SuperappApi.Notification {
        /**
         * The execute request is converted directly with no mapping, so the Int produced by
         * AppsNewNotificationsCountGet is emitted as is.
         */
        override fun getNewNotificationCount(): Single<Int> =
            AppsNewNotificationsCountGet()
                .toUiSingle()

        /**
         * The arguments are passed positionally in the same order to AppsNotificationsGet, which
         * produces the response model itself. startTime and nextFrom may be null.
         */
        override fun getNotifications(
            nextFrom: String?,
            count: Int,
            markAsViewedBeforeTime: Int,
            markAsViewedAfter: Boolean,
            startTime: Int?
        ): Single<AppsNotificationsGetResponse> = AppsNotificationsGet(
            nextFrom,
            count,
            markAsViewedBeforeTime,
            markAsViewedAfter,
            startTime
        )
            .toUiSingle()

        /**
         * query may be null. The result is true only for YES.
         */
        override fun hideNotification(query: String?): Single<Boolean> = NotificationsService().notificationsHide(query)
            .toWebApiRequest()
            .toUiSingle()
            .map { it == BaseBoolIntDto.YES }

        /**
         * The result is true only when the response equals BaseOkResponseDto.OK.
         */
        override fun sendAppsAllowNotifications(appId: Long): Observable<Boolean> = AppsService().appsAllowNotifications(
            appId.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }

        /**
         * Mirrors sendAppsAllowNotifications, using the deny call.
         */
        override fun sendAppsDenyNotifications(appId: Long): Observable<Boolean> = AppsService().appsDenyNotifications(
            appId.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }

        /**
         * Emits the isAllowed field of the DTO.
         */
        override fun sendAppsIsNotificationsAllowed(appId: Long): Observable<Boolean> = AppsService().appsIsNotificationsAllowed(
            appId = appId.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map { it.isAllowed }
    }

    class Permission : SuperappApi.Permission {
        override fun sendAppsGetDevicePermissionsRequest(appId: Long): Observable<AppPermissions> {
            // The request is built but never subscribed to; callers always get an empty stream.
            AppsService().appsGetDevicePermissions(
                appId.toInt(),
                SuperappApiCore.deviceId
            )
                .toWebApiRequest()
                .toUiObservable()
            return Observable.empty()
        }

        /**
         * The device id is read from SuperappApiCore at call time. The fourth argument is always
         * true, so this call can only set the named permission, not clear it.
         */
        override fun sendAppsSetDevicePermissionsRequest(appId: Long, name: String): Observable<Boolean> = AppsService().appsSetDevicePermissions(
            appId.toInt(),
            SuperappApiCore.deviceId,
            name,
            true
        )
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }
    }

    /**
     * Statistics calls. Each pair differs in the auth helper: calls sent with the user's session
     * add registration stats fields, while the anonymous variants use addBaseAuthParams.
     */
    class Stat : SuperappApi.Stat {
        /**
         * The second argument is null. Any successful response maps to true, and failures arrive
         * as onError, never as false.
         */
        override fun sendStatEventsAddRequest(events: List<JsonObject>): Observable<Boolean> = StatEventsService().statEventsAdd(events, null)
            .toWebApiRequest()
            .apply { addRegistrationStatsFields() }
            .toUiObservable()
            .map { true }

        /**
         * Anonymous variant: addBaseAuthParams replaces addRegistrationStatsFields.
         */
        override fun sendStatEventsAnonymouslyAddRequest(events: List<JsonObject>): Observable<Boolean> = StatEventsService().statEventsAddAnonymously(events)
            .toWebApiRequest()
            .apply { addBaseAuthParams() }
            .toUiObservable()
            .map { true }

        /**
         * Same pattern as sendStatEventsAddRequest, using the SAK mobile events call.
         */
        override fun sendStatSAKMobileEventsAddRequest(events: List<JsonObject>): Observable<Boolean> = StatEventsService().statEventsAddSAKMobile(events)
            .toWebApiRequest()
            .apply { addRegistrationStatsFields() }
            .toUiObservable()
            .map { true }

        /**
         * Anonymous SAK mobile variant, using addBaseAuthParams.
         */
        override fun sendStatSAKMobileEventsAnonymouslyAddRequest(events: List<JsonObject>): Observable<Boolean> = StatEventsService().statEventsAddSAKMobileAnonymously(events)
            .toWebApiRequest()
            .apply { addBaseAuthParams() }
            .toUiObservable()
            .map { true }

        /**
         * Besides the registration stats fields, the request is allowed without auth. Each
         * response is mapped to Unit, so subscribers get a completion signal rather than the
         * content.
         */
        override fun sendStatsTrackEventsRequest(events: String, appId: Long): Observable<Any> = StatsService().statsTrackEvents(events, null)
            .toWebApiRequest()
            .apply { addRegistrationStatsFields() }
            .apply { allowNoAuth() }
            .toUiObservable()
            .map {  }

        /**
         * The result is true only when the response equals BaseOkResponseDto.OK.
         */
        override fun sendStatsTrackVisitorRequest(appId: Long): Observable<Boolean> = StatsService().statsTrackVisitor(appId.toInt())
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }
    }

    class Storage : SuperappApi.Storage {
        /**
         * The keys array is copied into a list, and the first and third arguments are null. The
         * raw JSON is unwrapped to its "response" array; if that array is absent, JSONException
         * reaches the subscriber as onError.
         */
        override fun sendStorageGet(keys: Array<String>, appId: Long): Observable<JSONArray> = StorageService().storageGet(
            null,
            keys.toList(),
            null,
            appId.toInt()
        )
            .toJsonWebApiRequest()
            .toUiObservable()
            .map {
                it.getJSONArray("response")
            }

        /**
         * offset and count are passed through. The "response" array is extracted the same way as
         * in sendStorageGet.
         */
        override fun sendStorageGetKeys(appId: Long, offset: Int, count: Int): Observable<JSONArray> = StorageService().storageGetKeys(
            null,
            appId.toInt(),
            offset,
            count
        )
            .toJsonWebApiRequest()
            .toUiObservable()
            .map {
                it.getJSONArray("response")
            }

        /**
         * The third argument is null. The result is true only when the response equals
         * BaseOkResponseDto.OK.
         */
        override fun sendStorageSet(key: String, value: String, appId: Long): Observable<Boolean> = StorageService().storageSet(
            key,
            value,
            null,
            appId.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map { it == BaseOkResponseDto.OK }
    }

    class Advertisement : SuperappApi.Advertisement {
        /**
         * A null conversionEvent is sent as "". A present appId is narrowed to Int and an absent
         * one stays null. The result is true only for YES.
         */
        override fun sendConversionHitRequest(params: SuperappApi.Advertisement.ConversionHitParams): Observable<Boolean> = AdsService().adsConversionHit(
            params.baseParams.code,
            params.conversionEvent.orEmpty(),
            params.conversionValue,
            params.baseParams.httpRef,
            params.baseParams.appId?.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map {
                it == BaseBoolIntDto.YES
            }

        /**
         * Sends a plain OkHttp GET to SuperappApiCore.adUrl, outside the WebApiRequest pipeline.
         * Observable.create runs its lambda on every subscription, so each subscriber triggers its
         * own request.
         */
        override fun sendRequestBanner(params: Map<String, String>): Observable<String> {
            return Observable.create { emitter ->
                val urlBuilder = SuperappApiCore.adUrl.newBuilder()
                // Parameters are appended in the map's iteration order. addQueryParameter encodes
                // both key and value.
                for (entry in params.entries) {
                    urlBuilder.addQueryParameter(entry.key, entry.value)
                }

                val url: HttpUrl = urlBuilder.build()
                val request: Request = Request.Builder()
                    .url(url)
                    .build()

                // enqueue is asynchronous, so the callbacks run on OkHttp's threads. The client
                // comes from the configured okHttpProvider, and FirebasePerfOkHttpClient wraps the
                // call for network tracing.
                FirebasePerfOkHttpClient.enqueue(SuperappApiCore.apiConfig.okHttpProvider.getClient().newCall(request), object :
                    Callback {
                    // Connection and IO failures end the stream with that IOException.
                    override fun onFailure(call: Call, e: IOException) {
                        emitter.onError(e)
                    }

                    // The status code is not inspected, so the body is emitted for any status the
                    // server returns.
                    override fun onResponse(call: Call, response: Response) {
                        try {
                            val body: ResponseBody? = response.body
                            // A null body makes !! throw NullPointerException. That exception,
                            // like any failure while reading, is caught and sent to onError. On
                            // success exactly one string is emitted and then the stream completes.
                            emitter.onNext(body!!.string())
                            emitter.onComplete()
                        } catch (t: Throwable) {
                            emitter.onError(t)
                        }
                    }
                })
            }
        }

        /**
         * Optional target group and price list ids are narrowed to Int when present and stay null
         * otherwise.
         */
        override fun sendRetargetingHitRequest(params: SuperappApi.Advertisement.RetargetingHitParams): Observable<Boolean> = AdsService().adsRetargetingHit(
            params.baseParams.code,
            params.event,
            params.targetGroupId?.toInt(),
            params.priceListId?.toInt(),
            params.productsEvent,
            params.productsParams,
            params.baseParams.httpRef,
            params.baseParams.appId?.toInt()
        )
            .toWebApiRequest()
            .toUiObservable()
            .map {
                // Compared with true so that a null success counts as false.
                it.success == true
            }
    }

    class Widgets : SuperappApi.Widgets {
        /**
         * A getter, so each access builds a new request and a new Observable. The raw JSON is
         * unwrapped to its "response" object.
         */
        override val uniWidgets: Observable<JSONObject>
            get() = ExploreService().exploreGetWidgetsTest(
                listOf(
                    BaseUserGroupFieldsDto.PHOTO_50,
                    BaseUserGroupFieldsDto.PHOTO_100,
                    BaseUserGroupFieldsDto.PHOTO_200,
                )
            )
                .toJsonWebApiRequest()
                .toUiObservable()
                .map {
                    it.getJSONObject("response")
                }

        /**
         * The arguments go in the order widgetId, peerId, action.payload. The result is true only
         * when the response equals BaseOkResponseDto.OK.
         */
        override fun sendCallbackEvent(peerId: String, widgetId: Int, action: WebActionCallback): Single<Boolean> = WidgetsKitService().widgetsKitSendCallbackEvent(
            widgetId,
            peerId,
            action.payload
        )
            .toWebApiRequest()
            .toUiSingle()
            .map {
                it == BaseOkResponseDto.OK
            }
    }

    // Authentication calls of the superapp API. Several of them only build their request
    // and hand back an empty or never-ending stream.
    class VkAuth : SuperappApi.VkAuth {
        /**
         * Uses the ALLOW action of ProcessAuthCode and runs it through SuperappApiCore.apiManager.
         */
        override fun allowAuthByQrCode(authCode: String): Observable<QrInfoResponse> = ProcessAuthCode(
            action = ProcessAuthCode.Companion.Action.ALLOW,
            authCode = authCode
        )
            .toUiObservable(SuperappApiCore.apiManager)

        /**
         * Uses SuperappApiCore.oauthTokenHost, while the other OAuth commands in this class use
         * oauthHost. trustedHash is sent as the uuid, and the app id comes from SuperappApiCore.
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

        /**
         * Host and app id are read from SuperappApiCore when the command is built.
         */
        override fun authByAccessToken(accessToken: String): Observable<AuthResult> = AuthByAccessToken(
            host = SuperappApiCore.oauthHost,
            appId = SuperappApiCore.apiAppId,
            accessToken = accessToken
        ).toUiObservable(
            apiManager = SuperappApiCore.apiManager
        )

        /**
         * singleOrError turns the command's Observable into a Single. If it completes without an
         * item the Single fails with NoSuchElementException; if it emits more than one item it
         * fails with IllegalArgumentException.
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
         * The caller's forceRemoveAccessToken flag is forwarded to the request before conversion.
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
         * sid may be null. Host and client id come from SuperappApiCore.
         */
        override fun checkSilentToken(
            authState: VkAuthState,
            silentToken: String,
            uuid: String,
            sid: String?
        ): Observable<AuthResult> = CheckSilentTokenRequest(
                oauthHost = SuperappApiCore.oauthHost,
                clientId = SuperappApiCore.apiAppId,
                silentToken = silentToken,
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
         * Unlike the other extend commands, the client id comes from the appId parameter.
         * partialToken is sent as webToken, password as clientSecret and extendHash as uuid.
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
         * providedHash is sent as support and providedUuid as uuid. clientExternalDeviceId may be
         * null.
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
         * The provided token and uuid lists are forwarded unchanged, with password sent as
         * clientSecret.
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
         * Client id and secret are read from SuperappApiCore when the command is built.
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
         * anonymousToken is null when no anonymousTokenProvider is set, because of the safe call.
         */
        override fun getHashes(): Observable<VkAuthHashes> = AuthGetHashes(
                oauthHost = SuperappApiCore.oauthHost,
                clientId = SuperappApiCore.apiAppId,
                clientSecret = SuperappApiCore.apiAppSecret,
                anonymousToken = SuperappApiCore.anonymousTokenProvider?.token
            )
            .toUiObservable(SuperappApiCore.apiManager)

        /**
         * Uses the INFO action of ProcessAuthCode and passes the map size in pixels along with the
         * auth code.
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
         * Converted with singleOrError, so the result fails when the command emits no item or more
         * than one.
         */
        override fun getVkConnectConfig(appId: Int): Single<VkConnectRemoteConfig> = AuthGetVkConnectRemoteConfig(clientId = appId)
            .toUiObservable(SuperappApiCore.apiManager)
            .singleOrError()

        /**
         * Sends SuperappApiCore.apiAppId. isOkResult turns each response into the emitted Boolean.
         */
        override fun logout(): Observable<Boolean> = AuthService()
            .authLogout(SuperappApiCore.apiAppId)
            .toWebApiRequest()
            .toUiObservable()
            .map { dto ->
                isOkResult(dto)
            }

        /**
         * AuthSignupSexDto.valueOf(gender.name) needs a DTO constant with the same name as each
         * VkGender constant; otherwise IllegalArgumentException is thrown at call time.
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
         * The generated call is converted by the toUiObservableOrEmpty extension, with the same
         * four fixed trailing arguments used with ObservableFallbacks.orEmpty.
         */
        override fun validateAccount(
            login: String,
            forcePassword: Boolean
        ): Observable<VkAuthValidateAccountResponse> = AuthService()
            .authValidateAccount(login, null, forcePassword)
            .toUiObservableOrEmpty(null, 1, null, "empty()")

        /**
         * Sends SuperappApiCore.apiAppId and forwards forceRemoveAccessToken. extractSid reduces
         * each response to the emitted String.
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

        /**
         * Same conversion as validateAccount. sid may be null, and source is forwarded as is.
         */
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

        override fun validateSuperappToken(token: String): Single<VkAuthValidateSuperappTokenResponse> =
            Single.never()

        override fun validatePhoneCheck(isAuth: Boolean, appId: Long?): Single<VkAuthValidatePhoneCheckResponse> =
            AuthService()
                .authValidatePhoneCheck(isAuth, appId?.toInt())
                .toWebApiRequest()
                .toUiSingle()
                .let { Single.never() }

        /**
         * ignoreElement turns a successful response into plain completion and passes errors
         * through unchanged. reason.reason supplies the value that is sent.
         */
        override fun validatePhoneCancel(
            sid: String,
            reason: AuthValidatePhoneCancel.Reason,
        ): Completable =
            AuthService()
                .authValidatePhoneCancel(
                    sid = sid,
                    reason = reason.reason,
                )
                .toWebApiRequest()
                .toUiSingle()
                .ignoreElement()
    }

    class VkRestore : SuperappApi.VkRestore {
        /**
         * The lazy initializer is a reference to RestoreMapper.Companion.instance, so the instance
         * is read on first use rather than when VkRestore is constructed.
         */
        private val restoreMapper by lazy(RestoreMapper.Companion::instance)

        /**
         * isConfirmed true is sent as ONE_ and false as ZERO_. The response is parsed by
         * VkRestoreConfirmInstantResult's companion.
         */
        override fun confirmInstantAuthByNotify(code: Int, isConfirmed: Boolean): Single<VkRestoreConfirmInstantResult> =
            RestoreService()
                .restoreConfirmInstantAuthByNotify(
                    code = code,
                    isConfirmed = if (isConfirmed) {
                        RestoreConfirmInstantAuthByNotifyIsConfirmedDto.ONE_
                    } else {
                        RestoreConfirmInstantAuthByNotifyIsConfirmedDto.ZERO_
                    },
                )
                .toWebApiRequest()
                .toUiSingle()
                .map(VkRestoreConfirmInstantResult.Companion::parse)

        /**
         * The response is mapped by the lazily obtained RestoreMapper instance.
         */
        override fun getInstantAuthByNotifyInfo(code: Int): Single<VkRestoreInstantAuth> =
            RestoreService()
                .restoreGetInstantAuthByNotifyInfo(
                    code = code,
                )
                .toWebApiRequest()
                .toUiSingle()
                .map(restoreMapper::mapToVkRestoreInstantAuth)
    }

    class VkUtils : SuperappApi.VkUtils {
        /**
         * Sends the full name in one field, with base auth params added. The result is true only
         * when the response equals BaseOkResponseDto.OK.
         */
        override fun checkName(fullName: String): Observable<Boolean> =
            UtilsService()
                .utilsCheckUserName(fullName = fullName)
                .toWebApiRequest()
                .addBaseAuthParams()
                .toUiObservable()
                .map { it == BaseOkResponseDto.OK }

        /**
         * The suppression hides the deprecation warning of the split-name utilsCheckUserName call.
         * Otherwise this matches the full-name overload.
         */
        @Suppress("DEPRECATION")
        override fun checkName(firstName: String, lastName: String): Observable<Boolean> =
            UtilsService()
                .utilsCheckUserName(firstName = firstName, lastName = lastName)
                .toWebApiRequest()
                .addBaseAuthParams()
                .toUiObservable()
                .map { it == BaseOkResponseDto.OK }

        /**
         * The raw value of the returned sex is converted back to VkGender through
         * VkGender.fromValue.
         */
        override fun guessUserSex(fullName: String): Observable<VkGender> =
            UtilsService()
                .utilsGuessUserSex(fullName = fullName)
                .toWebApiRequest()
                .addBaseAuthParams()
                .toUiObservable()
                .map { VkGender.fromValue(it.sex.value) }

        /**
         * Split-name variant of guessUserSex, with the same suppression as checkName.
         */
        @Suppress("DEPRECATION")
        override fun guessUserSex(firstName: String, lastName: String): Observable<VkGender> =
            UtilsService()
                .utilsGuessUserSex(firstName = firstName, lastName = lastName)
                .toWebApiRequest()
                .addBaseAuthParams()
                .toUiObservable()
                .map { VkGender.fromValue(it.sex.value) }
    }

    class Settings : SuperappApi.Settings {
        /**
         * SettingsMapper.Companion.instance is read on first use, as in VkRestore.
         */
        private val settingsMapper by lazy(SettingsMapper.Companion::instance)

        /**
         * The fifth argument is passed positionally as null, followed by codeVerifier. Kotlin
         * accepts these positional arguments after the named ones because they sit in their
         * declared positions.
         */
        override fun sendActivateExternalOAuthService(
            externalCode: String,
            vkExternalClient: String,
            redirectUri: String,
            service: String,
            codeVerifier: String?,
        ): Observable<Boolean> =
            SettingsService()
                .settingsActivateExternalOAuthService(
                    externalCode = externalCode,
                    vkExternalClient = vkExternalClient,
                    redirectUri = redirectUri,
                    service = service,
                    null,
                    codeVerifier,
                )
                .toWebApiRequest()
                .toUiObservable()
                .map { it == BaseOkResponseDto.OK }

        /**
         * authLabel and isDeactivateAllAuthLabels may be null and are forwarded unchanged. The
         * result is true only when the response equals BaseOkResponseDto.OK.
         */
        override fun sendDeactivateExternalOAuthService(
            service: String,
            authLabel: String?,
            isDeactivateAllAuthLabels: Boolean?,
        ): Observable<Boolean> =
            SettingsService()
                .settingsDeactivateExternalOAuthService(
                    service = service,
                    authLabel = authLabel,
                    isDeactivateAllAuthLabels = isDeactivateAllAuthLabels,
                )
                .toWebApiRequest()
                .toUiObservable()
                .map { it == BaseOkResponseDto.OK }

        /**
         * The response is converted by SettingsMapper.map into a service-to-Boolean map.
         */
        override fun sendGetOAuthServices(): Observable<Map<String, Boolean>> =
            SettingsService()
                .settingsGetOAuthServices()
                .toWebApiRequest()
                .toUiObservable()
                .map(settingsMapper::map)
    }

    class VkRun : SuperappApi.VkRun {
        /**
         * The date string uses the pattern yyyy-MM-dd'T'HH:mm:ss with Locale.US (so the digits are
         * ASCII), followed by the offset from TimeUtils. Distances are truncated to whole
         * kilometres, so 3.9 becomes 3. Manual values are sent only when canSendManualData is true
         * and are null otherwise. VkRunImportSourceDto.valueOf(source) throws at call time for an
         * unknown source name.
         */
        override fun importSteps(
            list: List<StepCounterInfo>,
            source: String,
            canSendManualData: Boolean,
        ): Single<List<StepCounterInfo>> =
            VkRunService()
                .vkRunImport(
                    list = list.map { day ->
                        VkRunStepsListItemDto(
                            date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                                .format(Date(System.currentTimeMillis())) + TimeUtils.getTimeZoneOffsetFormatted(),
                            steps = day.steps,
                            distance = day.distanceKm.toInt(),
                            manualSteps = day.manualSteps.takeIf { canSendManualData },
                            manualDistance = day.manualDistanceKm.toInt().takeIf { canSendManualData },
                        )
                    },
                    type = null,
                    source = VkRunImportSourceDto.valueOf(source),
                )
                .toWebApiRequest()
                .apply {
                    // persistent is set on the WebApiRequest before it is turned into a Single.
                    persistent = true
                }
                .toUiSingle()
                .let { Single.never() }

        /**
         * The date is formatted as yyyy-MM-dd in the JVM's default time zone. distanceKm is
         * truncated toward zero, so 2.7 becomes 2. Manual values are null unless canSendManualData
         * is true, and valueOf(source) throws for unknown names.
         */
        override fun setSteps(
            steps: Int,
            distanceKm: Float,
            manualSteps: Int,
            manualDistanceKm: Float,
            source: String,
            canSendManualData: Boolean,
            details: String?,
        ): Single<VkRunSetSteps.VkRunStepsResponse> =
            VkRunService()
                .vkRunSetSteps(
                    date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis())),
                    steps = steps,
                    distance = distanceKm.toInt(),
                    manualSteps = manualSteps.takeIf { canSendManualData },
                    manualDistance = manualDistanceKm.toInt().takeIf { canSendManualData },
                    type = null,
                    source = VkRunSetStepsSourceDto.valueOf(source),
                )
                .toWebApiRequest()
                .toUiSingle()
                .let { (Single.never<VkRunSetSteps.VkRunStepsResponse>()) }
    }

    class Identity : SuperappApi.Identity {
        @Suppress("unused")
        private val identityMapper by lazy(IdentityMapper.Companion::instance)

        /**
         * Predefined labels are sent by id and custom ones by name. Only ids 1 and 3 have
         * constants, so any other predefined id sends a null labelId. For example, a non-custom
         * label with id 3 sends THREE_, while a custom label "Work" sends labelId null and
         * labelName "Work". The result combines the input with the id returned by the server.
         */
        override fun addEmail(label: WebIdentityLabel, email: String): Single<WebIdentityEmail> =
            IdentityService()
                .identityAddEmail(
                    email = email,
                    labelId = when (label.id) {
                        1 -> IdentityAddEmailLabelIdDto.ONE_
                        3 -> IdentityAddEmailLabelIdDto.THREE_
                        else -> null
                    }.takeUnless { label.isCustom },
                    labelName = label.name.takeIf { label.isCustom },
                )
                .toWebApiRequest()
                .toUiSingle()
                .map { WebIdentityEmail(label = label, email = email, id = it.id) }

        /**
         * Only label ids 1 and 2 have address constants. The returned WebIdentityAddress takes
         * fullAddress and id from the server and all other fields from the arguments.
         */
        override fun addAddress(
            label: WebIdentityLabel,
            specifiedAddress: String,
            countryId: Int,
            cityId: Int,
            postalCode: String,
        ): Single<WebIdentityAddress> =
            IdentityService()
                .identityAddAddress(
                    countryId = countryId,
                    cityId = cityId,
                    firstLine = specifiedAddress,
                    labelId = when (label.id) {
                        1 -> IdentityAddAddressLabelIdDto.ONE_
                        2 -> IdentityAddAddressLabelIdDto.TWO_
                        else -> null
                    }.takeUnless { label.isCustom },
                    labelName = label.name.takeIf { label.isCustom },
                    postalCode = postalCode,
                )
                .toWebApiRequest()
                .toUiSingle()
                .map {
                    WebIdentityAddress(
                        label = label,
                        fullAddress = it.fullAddress,
                        postalCode = postalCode,
                        specifiedAddress = specifiedAddress,
                        id = it.id,
                        cityId = cityId,
                        countryId = countryId,
                    )
                }


        /**
         * Phones accept label ids 1, 2 and 3. Any other id gives a null dtoLabel, which is also
         * what a custom label sends.
         */
        override fun addPhone(label: com.vk.superapp.api.dto.identity.WebIdentityLabel, phoneNumber: String) = run {
            val dtoLabel = when (label.id) {
                1 -> IdentityAddPhoneLabelIdDto.ONE_
                2 -> IdentityAddPhoneLabelIdDto.TWO_
                3 -> IdentityAddPhoneLabelIdDto.THREE_
                else -> null
            }
            // Custom labels are sent by name, predefined ones by id
            IdentityService()
                .identityAddPhone(
                    phone = phoneNumber,
                    labelId = dtoLabel.takeUnless { label.isCustom },
                    labelName = label.name.takeIf { label.isCustom }
                )
                .toWebApiRequest()
                .toUiSingle()
                .map { toWebIdentityPhone(label, it) }
        }

        override fun deleteAddress(id: Int) = IdentityService()
            .identityDeleteAddress(id)
            .toWebApiRequest()
            .toUiSingle()
            .map { isAddressDeleted(it) }

        override fun deleteEmail(id: Int) = IdentityService()
            .identityDeleteEmail(id)
            .toWebApiRequest()
            .toUiSingle()
            .map { isOk(it) }

        override fun deletePhone(id: Int) = IdentityService()
            .identityDeletePhone(id)
            .toWebApiRequest()
            .toUiSingle()
            .map { isPhoneDeleted(it) }

        /**
         * Address labels map ids 1 and 2. takeIf on isCustom.not() has the same effect as
         * takeUnless on isCustom in the add methods.
         */
        override fun editAddress(address: com.vk.superapp.api.dto.identity.WebIdentityAddress) = run {
            val label = address.label
            val dtoLabel = when (label.id) {
                1 -> IdentityEditAddressLabelIdDto.ONE_
                2 -> IdentityEditAddressLabelIdDto.TWO_
                else -> null
            }
            IdentityService()
                .identityEditAddress(
                    addressId = address.id,
                    countryId = address.countryId,
                    cityId = address.cityId,
                    addressRecord = address.specifiedAddress,
                    postCode = address.postalCode,
                    labelId = dtoLabel.takeIf { label.isCustom.not() },
                    labelName = label.name.takeIf { label.isCustom }
                )
                .toWebApiRequest()
                .toUiSingle()
                .map { toWebIdentityAddress(address, it) }
        }

        /**
         * Email labels map ids 1 and 3, the same as in addEmail.
         */
        override fun editEmail(email: com.vk.superapp.api.dto.identity.WebIdentityEmail) = run {
            val label = email.label
            val dtoLabel = when (label.id) {
                1 -> IdentityEditEmailLabelIdDto.ONE_
                3 -> IdentityEditEmailLabelIdDto.THREE_
                else -> null
            }
            IdentityService()
                .identityEditEmail(
                    emailId = email.id,
                    email = email.email,
                    labelId = dtoLabel.takeIf { label.isCustom.not() },
                    labelName = label.name.takeIf { label.isCustom }
                )
                .toWebApiRequest()
                .toUiSingle()
                .map { toWebIdentityEmail(email, it) }
        }

        /**
         * Phone labels map ids 1, 2 and 3, the same as in addPhone.
         */
        override fun editPhone(phone: com.vk.superapp.api.dto.identity.WebIdentityPhone) = run {
            val label = phone.label
            val dtoLabel = when (phone.label.id) {
                1 -> IdentityEditPhoneLabelIdDto.ONE_
                2 -> IdentityEditPhoneLabelIdDto.TWO_
                3 -> IdentityEditPhoneLabelIdDto.THREE_
                else -> null
            }
            IdentityService()
                .identityEditPhone(
                    phoneId = phone.id,
                    phoneNumber = phone.phoneNumber,
                    labelId = dtoLabel.takeIf { label.isCustom.not() },
                    labelName = label.name.takeIf { label.isCustom }
                )
                .toWebApiRequest()
                .toUiSingle()
                .map { toWebIdentityPhone(phone, it) }
        }

        /**
         * The card DTO is converted by the lazily obtained IdentityMapper.
         */
        override fun getCard() = IdentityService()
            .identityGetCard()
            .toWebApiRequest()
            .toUiSingle()
            .map(identityMapper::mapToWebIdentityCardData)

        /**
         * The type string is matched against each constant's value. An unknown type sends null
         * instead of throwing, for example a value equal to no constant passes null.
         */
        override fun getLabels(type: String) = IdentityService()
            .identityGetLabels(IdentityGetLabelsTypeDto.values().firstOrNull { it.value == type })
            .toWebApiRequest()
            .toUiSingle()
            .map(identityMapper::mapToWebIdentityLabels)
    }

    class Database : SuperappApi.Database {
        /**
         * The Lazy is held explicitly. The receiver of the bound reference mapper.value::mapCities
         * is evaluated when getCities builds its chain, so DatabaseMapper is created on the first
         * getCities call.
         */
        private val mapper: Lazy<DatabaseMapper> = lazy { DatabaseMapper() }

        /**
         * The request is marked anonymous. query may be null, and countryId is always sent.
         */
        override fun getCities(country: Int, query: String?) = DatabaseService()
            .databaseGetCities(
                countryId = country,
                q = query,
            )
            .toWebApiRequest()
            .apply { this.anonymous = true }
            .toUiSingle()
            .map(mapper.value::mapCities)
    }

    open class Email : SuperappApi.Email {
        private val mapper by lazy { EmailMapper() }

        /**
         * The try covers only building the chain. An exception thrown while creating or
         * configuring the request is returned as Single.error rather than thrown to the caller. A
         * non-null accessToken replaces the request's auth.
         */
        override fun canCreateEmail(username: String, accessToken: String?) = try {
            EmailService()
                .emailCanCreate(
                    username = username,
                )
                .toWebApiRequest()
                .apply { accessToken?.let { this.overrideAuth(it, null) } }
                .toUiSingle()
                .map(mapper::map)
        } catch (e: Exception) {
            Single.error(e)
        }

        /**
         * Same structure as canCreateEmail: exceptions thrown during construction become
         * Single.error, and adsAcceptance is forwarded as is.
         */
        override fun createEmail(username: String, adsAcceptance: Boolean, accessToken: String?) = try {
            EmailService()
                .emailCreate(
                    username = username,
                    adsAcceptance = adsAcceptance,
                )
                .toWebApiRequest()
                .apply { accessToken?.let { this.overrideAuth(it, null) } }
                .toUiSingle()
                .map(mapper::map)
        } catch (e: Exception) {
            Single.error(e)
        }

        /**
         * No try block here, so an exception thrown while building reaches the caller directly.
         * Any successful response becomes Unit.
         */
        override fun setAdsAcceptance(accepted: Boolean, accessToken: String?) = EmailService()
            .emailSetAdsAcceptance(
                adsAcceptance = accepted
            )
            .toWebApiRequest()
            .apply { accessToken?.let { this.overrideAuth(it, null) } }
            .toUiSingle()
            .map { it.toUnit() }

        /**
         * Ignores its receiver and returns Unit, so the response value is dropped.
         */
        private fun BaseOkResponseDto.toUnit() = Unit
    }

    open class Birthday : SuperappApi.Birthday {
        private val mapper by lazy { BirthdayMapper() }

        /**
         * The response is mapped by BirthdayMapper, which is created on first use.
         */
        override fun getBirthday() = SuperAppService()
            .superAppGetBirthday()
            .toWebApiRequest()
            .toUiObservable()
            .map { it.toBirthdayResponse() }

        private fun SuperAppGetBirthdayResponseDto.toBirthdayResponse() =
            mapper.map(this)
    }

    open class Messages : SuperappApi.Messages {
        private val mapper: Lazy<MessagesMapper> = lazy { MessagesMapper() }

        /**
         * The second positional argument is null. Intent names and subscribe ids are both derived
         * from the same intents list by AppIntent's helpers. The result is true only when the
         * response equals BaseOkResponseDto.OK.
         */
        override fun sendGroupsAllowMessages(
            appId: Long,
            groupId: Long,
            intents: List<AppIntent>,
            key: String?
        ) = MessagesService()
            .messagesAllowMessagesFromGroup(
                UserId(groupId),
                null,
                key,
                appId.toInt(),
                AppIntent.getIntentNames(intents),
                AppIntent.getSubscribeIds(intents)
            )
            .toWebApiRequest()
            .toUiObservable()
            .map { it.toBooleanFromOkResponse() }

        /**
         * Intents are converted the same way as in sendGroupsAllowMessages. mapper.value is
         * evaluated when the chain is built, so MessagesMapper is created on the first call.
         */
        override fun sendGroupsIsMessagesAllowed(
            groupId: Long,
            userId: UserId,
            intents: List<AppIntent>
        ) = MessagesService()
            .messagesIsMessagesFromGroupAllowed(
                groupId = UserId(groupId),
                userId = userId,
                intent = AppIntent.getIntentNames(intents),
                subscribeId = AppIntent.getSubscribeIds(intents)
            )
            .toWebApiRequest()
            .toUiObservable()
            .map(mapper.value::mapToWebGroupMessageStatus)

        private fun BaseOkResponseDto.toBooleanFromOkResponse() = this == BaseOkResponseDto.OK
    }

    open class Survey : SuperappApi.Survey {
        private val mapper by lazy { SurveyMapper() }

        /**
         * preload and requestId may be null and are passed by name. The response is converted by
         * SurveyMapper, which is created on first use.
         */
        override fun surveyGetSurveyData(appId: Int, preload: Boolean?, requestId: String?) = SurveyService()
            .surveyGetSurveyData(
                appId = appId,
                requestId = requestId,
                preload = preload
            )
            .toWebApiRequest()
            .toUiSingle()
            .map(mapper::mapToSurveyData)

        /**
         * The result is true only when the response equals BaseOkResponseDto.OK.
         */
        override fun surveyStoreSurveyDecline(appId: Int) = SurveyService()
            .surveyStoreSurveyDecline(
                appId = appId
            )
            .toWebApiRequest()
            .toUiSingle()
            .map { it.toBooleanFromOkResponse() }

        private fun BaseOkResponseDto.toBooleanFromOkResponse() = this == BaseOkResponseDto.OK
    }

    class VkWorkout : SuperappApi.VkWorkout {
        private val mapper by lazy { VkWorkoutMapper() }

        /**
         * The workout list is converted by VkWorkoutMapper before the request is built, so a
         * mapping failure throws at call time. The result is true only when the response equals
         * BaseOkResponseDto.OK.
         */
        override fun importWorkouts(list: List<WorkoutData>) = VkStartService()
            .vkStartImportActivities(
                activities = mapper.mapToVkActivityList(list)
            )
            .toWebApiRequest()
            .toUiSingle()
            .map { it.toBooleanFromOkResponse() }

        private fun BaseOkResponseDto.toBooleanFromOkResponse() = this == BaseOkResponseDto.OK
    }
}
