/*
 * Declares the kit's server calls as nested interfaces, one per area: account, ads, apps, groups,
 * notifications, sign-in, stats, identity and more. The return type tells what a caller gets: a
 * Single for one answer, an Observable for a stream, and a Completable where only success or
 * failure counts. Parameters with defaults may be left out by Kotlin callers. A nullable parameter
 * without a default must still be passed, as null. Adding a member here means every implementation
 * must add it too.
 */
package com.vk.superapp.api.contract

import android.location.Location
import com.google.gson.JsonObject
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.superapp.api.VkRelation
import com.vk.superapp.api.dto.account.AccountAnonymousToggles
import com.vk.superapp.api.dto.account.AccountCheckPasswordResponse
import com.vk.superapp.api.dto.app.ActionMenuApps
import com.vk.superapp.api.dto.app.AdvertisementConfig
import com.vk.superapp.api.dto.app.AppIntent
import com.vk.superapp.api.dto.app.AppLaunchParams
import com.vk.superapp.api.dto.app.AppLifecycleEvent
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.api.dto.app.AppsSecretHash
import com.vk.superapp.api.dto.app.AutoBuyStatus
import com.vk.superapp.api.dto.app.GameSubscription
import com.vk.superapp.api.dto.app.WebAppActivities
import com.vk.superapp.api.dto.app.WebGameLeaderboard
import com.vk.superapp.api.dto.app.WebOrder
import com.vk.superapp.api.dto.app.WebOrderInfo
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.dto.auth.CheckAccessResponse
import com.vk.superapp.api.dto.auth.GetUserInfoByPhone
import com.vk.superapp.api.dto.auth.InitPasswordCheckResponse
import com.vk.superapp.api.dto.auth.VkAuthAppCredentials
import com.vk.superapp.api.dto.auth.VkAuthAppScope
import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.api.dto.auth.VkAuthExchangeTokenInfo
import com.vk.superapp.api.dto.auth.VkAuthExtendedSilentToken
import com.vk.superapp.api.dto.auth.VkAuthHashes
import com.vk.superapp.api.dto.auth.VkAuthServiceCredentials
import com.vk.superapp.api.dto.auth.VkAuthSignUpResult
import com.vk.superapp.api.dto.auth.VkAuthSilentAuthProvider
import com.vk.superapp.api.dto.auth.VkAuthSubAppInfo
import com.vk.superapp.api.dto.auth.VkAuthValidateAccountResponse
import com.vk.superapp.api.dto.auth.VkAuthValidateLoginResponse
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneCheckResponse
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneInfo
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse
import com.vk.superapp.api.dto.auth.VkEsiaSignature
import com.vk.superapp.api.dto.birthday.SuperAppBirthdayResponse
import com.vk.superapp.api.dto.common.VkList
import com.vk.superapp.api.dto.email.VkEmailCanCreateResult
import com.vk.superapp.api.dto.email.VkEmailCreateResult
import com.vk.superapp.api.dto.group.WebGroupMessageStatus
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.identity.WebCity
import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.dto.identity.WebIdentityPhone
import com.vk.superapp.api.dto.menu.SuperAppAnimationConfig
import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.api.dto.restore.VkRestoreConfirmInstantResult
import com.vk.superapp.api.dto.restore.VkRestoreInstantAuth
import com.vk.superapp.api.dto.survey.SurveyData
import com.vk.superapp.api.dto.vkrun.StepCounterInfo
import com.vk.superapp.api.dto.vkworkout.WorkoutData
import com.vk.superapp.api.dto.widgets.actions.WebActionCallback
import com.vk.superapp.api.internal.requests.app.AddActionSuggestion
import com.vk.superapp.api.internal.requests.app.ConfirmResult
import com.vk.superapp.api.internal.requests.app.CreateSubscriptionResult
import com.vk.superapp.api.internal.requests.app.OrdersCancelUserSubscription
import com.vk.superapp.api.internal.requests.app.SubscriptionConfirmResult
import com.vk.superapp.api.internal.requests.vkrun.VkRunSetSteps
import com.vk.superapp.api.states.VkGetOauthTokenArgs
import com.vk.superapp.core.api.models.WebAuthAnswer
import org.json.JSONArray
import org.json.JSONObject
import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.account.AccountSignedResponse
import com.vk.superapp.api.dto.account.ProfileNavigationInfo
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.api.dto.auth.VkAuthGetContinuationForServiceResponse
import com.vk.superapp.api.dto.auth.VkConnectRemoteConfig
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.api.dto.notification.AppsNotificationsGetResponse
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.VkGender
import com.vk.superapp.api.internal.requests.auth.AuthValidatePhoneCancel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The server calls the kit makes, one interface per area; each call runs when subscribed and
 * answers on the main thread.
 */
interface SuperappApi {

    /**
     * The account calls. sendAccountGetEmail, sendAccountGetPhoneNumber and sendGetAccessToken
     * answer an Observable; the rest answer a Single.
     */
    interface Account {
        /** The user's email, signed for the app [appId]. */
        fun sendAccountGetEmail(appId: Long): Observable<AccountSignedResponse>

        /** The user's phone, signed for the app [appId]. */
        fun sendAccountGetPhoneNumber(appId: Long): Observable<AccountSignedResponse>

        /** Whether [birthday] is an acceptable birth date for an account. */
        fun validateBirthday(birthday: String): Single<Boolean>

        /** The passport dashboard's entries besides the profile. */
        fun getProfileNavigationInfo(): Single<ProfileNavigationInfo>

        /** The short profile; [accessToken] replaces the default auth, [superappToken] goes with the request. */
        fun sendGetProfileShortInfo(accessToken: String? = null, superappToken: String? = null): Single<ProfileShortInfo>

        /** Checks the user's access by an SMS [code], a [password] or the super app token [satToken]. */
        fun checkAccess(code: String? = null, password: String? = null, satToken: String? = null): Single<CheckAccessResponse>

        /** Whether the service [appId] needs its policy accepted. */
        fun checkNeedServicePolicy(appId: Long, superappToken: String?): Single<Boolean>

        /** How strong [password] is for an account with these details. */
        fun checkPassword(
            password: String,
            firstName: String? = null,
            lastName: String? = null,
            birthday: String? = null,
            phone: String? = null
        ): Single<AccountCheckPasswordResponse>

        /** The anonymous feature toggles named [toggles]. */
        fun getTogglesAnonym(toggles: List<String>): Single<AccountAnonymousToggles>

        /** Starts a password check for the super app token [satToken]. */
        fun initPasswordCheck(satToken: String?): Single<InitPasswordCheckResponse>

        /** An OAuth token of the app [appId]; [tokenKey] names the answer's token field. */
        fun sendGetAccessToken(appId: Long, args: VkGetOauthTokenArgs, tokenKey: String? = null): Observable<WebAuthAnswer>
    }

    /**
     * The ad calls: two pixel hits that share BasePixelParams and answer a Boolean, and a banner
     * request whose parameters go as a plain string map.
     */
    interface Advertisement {
        /** What every pixel call tells: the pixel [code], the page it fired on and the app. */
        data class BasePixelParams(val code: String, val httpRef: String?, val appId: Long?)

        /**
         * A retargeting hit: the shared pixel fields and a required event name; the target group,
         * the price list and both products fields are nullable.
         */
        data class RetargetingHitParams(
            val baseParams: BasePixelParams,
            val event: String,
            val targetGroupId: Long?,
            val priceListId: Long?,
            val productsEvent: String?,
            val productsParams: String?
        )

        /**
         * A conversion hit: the shared pixel fields, plus an event and a Float value that are both
         * nullable.
         */
        data class ConversionHitParams(
            val baseParams: BasePixelParams,
            val conversionEvent: String?,
            val conversionValue: Float?
        )

        /**
         * Everything sent is in the one params object, so a new field changes the data class, not
         * this signature.
         */
        fun sendRetargetingHitRequest(params: RetargetingHitParams): Observable<Boolean>

        fun sendConversionHitRequest(params: ConversionHitParams): Observable<Boolean>

        /** The ad server's answer (its text) to a banner request with [params]. */
        fun sendRequestBanner(params: Map<String, String>): Observable<String>
    }

    /**
     * The mini apps and games calls. Most take a Long appId, but sendAppsAddToProfile,
     * sendAppsRemoveFromProfile, sendAppsGetActionMenuApps and sendAppsGetRecommendations take an
     * Int, and Kotlin converts neither way on its own.
     */
    interface App {
        /** The app that [url] leads to; [ref] tells where the link was met. */
        fun sendAppResolveByUrl(url: String, ref: String? = null): Observable<ResolvingResult>

        /**
         * platform defaults to null, so the call may be made with no argument.
         */
        fun sendAppsClearRecents(platform: String? = null): Observable<Boolean>

        /** The app [appId]; [ref] tells where it was opened from. */
        fun sendAppsGet(appId: Long, ref: String? = null): Observable<WebApiApplication>

        /** The address to load the app [appId] at, for the page [url] (its hash part) in the owner [ownerId]'s context. */
        fun sendGetEmbeddedUrl(appId: Long, url: String, ownerId: Long, ref: String? = null): Observable<WebAppEmbeddedUrl>

        /**
         * filters is nullable but tagIds is not: pass an empty collection for no tags; offset and
         * count pick the page.
         */
        fun sendAppsSearch(
            query: String,
            filters: Collection<String>?,
            offset: Int,
            count: Int,
            tagIds: Collection<Long>
        ): Observable<AppsSearchResponse>

        fun sendGetGamesMainPage(): Observable<GamesPage>

        /**
         * A section is named by a String id and read count at a time from offset.
         */
        fun sendGetGamesSection(sectionId: String, offset: Int, count: Int): Observable<AppsSection>

        /** Tells the server the game is installed; true when it took note. */
        fun sendSetGameIsInstalled(appId: Long, trackCode: String?): Single<Boolean>

        fun editProfileServices(addAppId: Long, removeAppId: Long, privacy: String, ttl: Int): Single<Boolean>

        fun markAppAsRecommended(appId: Long, isRecommended: Boolean): Single<Boolean>

        fun needToShowAction(appId: Long, url: String?): Observable<AddActionSuggestion>

        fun sendActionShown(appId: Long, event: AppLifecycleEvent, actionType: String): Observable<Boolean>

        /**
         * The subscription calls take an Int subscriptionId; resuming also takes a nullable
         * orderId.
         */
        fun sendAppCancelUserSubscription(appId: Long, subscriptionId: Int): Observable<OrdersCancelUserSubscription.CancelResult>

        fun sendAppConfirmGameSubscription(appId: Long, orderId: Int, confirmHash: String): Observable<SubscriptionConfirmResult>

        /**
         * The only order call that carries an AutoBuyStatus; orderId and confirmHash are both
         * required.
         */
        fun sendAppConfirmOrder(appId: Long, orderId: Int, confirmHash: String, autoBuyStatus: AutoBuyStatus): Observable<ConfirmResult>

        /**
         * orderId is nullable here and in sendAppCreateSubscription, while sendAppOrder requires
         * it.
         */
        fun sendAppCreateOrder(appId: Long, itemId: String, orderId: Int?): Observable<WebOrderInfo>

        fun sendAppCreateSubscription(appId: Long, itemId: String, orderId: Int?): Observable<CreateSubscriptionResult>

        fun sendAppGetUserSubscription(appId: Long, subscriptionId: Int): Observable<GameSubscription>

        /**
         * userIds are UserId values, not raw numbers.
         */
        fun sendAppInviteRequest(appId: Long, userIds: List<UserId>): Observable<Boolean>

        fun sendAppOrder(appId: Long, type: String?, item: String?, orderId: Int): Observable<WebOrder>

        fun sendAppRequest(appId: Long, userTo: UserId, message: String, requestKey: String): Observable<Boolean>

        fun sendAppResumeSubscription(appId: Long, subscriptionId: Int, orderId: Int?): Observable<CreateSubscriptionResult>

        fun sendAppUninstall(appId: Long): Observable<Boolean>

        /**
         * Answers a raw JSONObject rather than a typed result.
         */
        fun sendAppWidgetGetPreview(groupId: Long, appId: Long, code: String, type: String): Observable<JSONObject>

        fun sendAppsAddToGroup(appId: Long, groupId: Long, shouldSendPush: Boolean): Observable<Boolean>

        fun sendAppsAddToMenu(appId: Long): Observable<Boolean>

        fun sendAppsAddToProfile(appId: Int): Single<Boolean>

        /**
         * Answers the BaseBoolIntDto itself rather than a Boolean, so callers read its value.
         */
        fun sendAppsChangeAppBadgeStatus(appId: Long, isAllowed: Boolean): Observable<BaseBoolIntDto>

        fun sendAppsConfirmPolicy(appId: Long): Observable<Boolean>

        fun sendAppsGetActionMenuApps(appId: Int): Observable<ActionMenuApps>

        fun sendAppsGetAdvertisementConfig(): Single<AdvertisementConfig>

        /**
         * Sends the scope names as a list and answers a map from each name to a Boolean.
         */
        fun sendAppsGetCheckAllowedScopes(appId: Long, scopes: List<String>): Observable<Map<String, Boolean>>

        /**
         * No parameter has a default, so each must be passed; platform and ref may be null.
         */
        fun sendAppsGetRecommendations(platform: String?, count: Int, offset: Int, appId: Int, ref: String?): Observable<List<WebApiApplication>>

        fun sendAppsGetScopes(appId: Long, name: String): Observable<Map<String, String>>

        fun sendAppsRemove(appId: Long): Observable<Boolean>

        fun sendAppsRemoveFromMenu(appId: Long): Observable<Boolean>

        fun sendAppsRemoveFromProfile(appId: Int): Single<Boolean>

        /**
         * Unlike sendAppsSearch, filters may not be null and no tag ids are sent.
         */
        fun sendAppsSearchUnauthorized(query: String, filters: Collection<String>, offset: Int, count: Int): Observable<AppsSearchResponse>

        fun sendGetAppsCatalogActivities(): Observable<List<WebAppActivities>>

        /** The catalog's sections from [offset], [count] at a time, near [location]; [features] are the host's active features. */
        fun sendAppsGetMiniAppsCatalog(location: Location?, features: String?, count: Int, offset: Int): Observable<AppsCatalogSectionsResponse>

        fun sendAppsGetMiniAppsCatalogSearch(): Observable<AppsCatalogSectionsResponse>

        fun sendGetFriendsList(appId: Long, offset: Int, count: Int): Observable<List<WebUserShortInfo>>

        /**
         * global and userResult are Int values, not Booleans.
         */
        fun sendGetGameLeaderboardByApp(appId: Long, global: Int, userResult: Int): Observable<List<WebGameLeaderboard>>

        /**
         * referrer is required; groupId may be null.
         */
        fun sendGetLaunchParams(appId: Long, referrer: String, groupId: Long?): Observable<AppLaunchParams>

        fun sendGetMiniAppCategories(): Observable<List<AppsCategory>>

        /**
         * Answers one AppsSecretHash as a Single; requestId may be null.
         */
        fun sendGetSecretHash(appId: Long, requestId: String?): Single<AppsSecretHash>

        /** The sections of [sectionId] from [offset]; with no [lat]/[lon] the request sends no location. */
        fun sendGetVkApps(sectionId: String?, limit: Int, offset: Int, lat: Double? = null, lon: Double? = null): Observable<List<AppsSection>>

        /**
         * Unlike sendGetVkApps, lat and lon are required here and there is no limit or offset.
         */
        fun sendGetVkAppsUnauthorized(sectionId: String?, lat: Double, lon: Double): Observable<List<AppsSection>>
    }

    /**
     * The community calls; groups are named by a Long id, users by a UserId.
     */
    interface Group {
        fun sendGroupsGetById(groupId: Long): Observable<WebGroup>

        fun sendGroupsIsMember(groupId: Long, userId: UserId): Observable<Boolean>

        /**
         * unsure has no default; refer and inviteCode default to null.
         */
        fun sendGroupsJoin(groupId: Long, unsure: Boolean, refer: String? = null, inviteCode: String? = null): Observable<Boolean>

        fun sendGetGroupShortInfo(groupId: Long): Observable<WebGroupShortInfo>

        fun sendGroupsLeave(groupId: Long): Observable<Boolean>

        /** Sends [payload] from the app [appId] to the community [groupId], signed with [time]. */
        fun sendGroupsSendPayload(appId: Long, groupId: Long, payload: String, time: Long): Observable<Boolean>
    }

    /**
     * The count and page calls answer a Single; the per-app allow, deny and check calls answer an
     * Observable.
     */
    interface Notification {
        /** How many notifications of the mini apps the user has not seen yet. */
        fun getNewNotificationCount(): Single<Int>

        /**
         * A page of the mini apps' notifications from [nextFrom] (null: the newest), [count] at most;
         * the ones before [markAsViewedBeforeTime] (or after it, with [markAsViewedAfter]) are marked seen.
         */
        fun getNotifications(
            nextFrom: String?,
            count: Int,
            markAsViewedBeforeTime: Int,
            markAsViewedAfter: Boolean,
            startTime: Int?
        ): Single<AppsNotificationsGetResponse>

        /**
         * query may be null.
         */
        fun hideNotification(query: String?): Single<Boolean>

        fun sendAppsAllowNotifications(appId: Long): Observable<Boolean>

        fun sendAppsDenyNotifications(appId: Long): Observable<Boolean>

        fun sendAppsIsNotificationsAllowed(appId: Long): Observable<Boolean>
    }

    /**
     * Both calls name the app by a Long id.
     */
    interface Permission {
        /** Grants the app [appId] the device permission [name]. */
        fun sendAppsSetDevicePermissionsRequest(appId: Long, name: String): Observable<Boolean>

        /** The device permissions the app [appId] holds. */
        fun sendAppsGetDevicePermissionsRequest(appId: Long): Observable<AppPermissions>
    }

    interface Settings {
        /** The sign-in services and whether each is on, by name. */
        fun sendGetOAuthServices(): Observable<Map<String, Boolean>>

        /**
         * codeVerifier is the only nullable parameter; the four Strings before it are required.
         */
        fun sendActivateExternalOAuthService(
            externalCode: String,
            vkExternalClient: String,
            redirectUri: String,
            service: String,
            codeVerifier: String?
        ): Observable<Boolean>

        /**
         * authLabel and isDeactivateAllAuthLabels are nullable, so the Boolean has three states:
         * true, false and not sent.
         */
        fun sendDeactivateExternalOAuthService(
            service: String,
            authLabel: String?,
            isDeactivateAllAuthLabels: Boolean?
        ): Observable<Boolean>
    }

    /**
     * Four calls post events as a list of JsonObject: plain or SAK mobile, each in a plain and an
     * anonymous form. A Storage.StorageData batch's data list has the same type.
     */
    interface Stat {
        fun sendStatEventsAddRequest(events: List<JsonObject>): Observable<Boolean>

        fun sendStatEventsAnonymouslyAddRequest(events: List<JsonObject>): Observable<Boolean>

        fun sendStatSAKMobileEventsAddRequest(events: List<JsonObject>): Observable<Boolean>

        fun sendStatSAKMobileEventsAnonymouslyAddRequest(events: List<JsonObject>): Observable<Boolean>

        /**
         * Takes the events as one String rather than JsonObjects and answers Observable<Any>, so
         * callers get no typed result.
         */
        fun sendStatsTrackEventsRequest(events: String, appId: Long): Observable<Any>

        fun sendStatsTrackVisitorRequest(appId: Long): Observable<Boolean>
    }

    /**
     * Both badge and panel calls name the item by a String uid; closing the panel also takes
     * trackCode.
     */
    interface SuperApp {
        fun sendSuperAppMarkBadgeAsClicked(uid: String): Observable<BadgeInfo>

        fun sendCloseOnboardingPanel(uid: String, trackCode: String): Single<Boolean>

        fun sendGetSuperAppAnimation(): Single<SuperAppAnimationConfig>
    }

    interface Users {
        /**
         * Two overloads, with and without appId; Kotlin picks one by the arguments given.
         */
        fun sendGetUsersShortInfo(userIds: List<UserId>): Observable<List<WebUserShortInfo>>

        fun sendGetUsersShortInfo(appId: Long, userIds: List<UserId>): Observable<List<WebUserShortInfo>>

        /** The user's own profile fields as JSON ([userId] 0: the signed-in user). */
        fun sendGetUserMyInfo(appId: Long, userId: Long): Observable<JSONObject>

        /** Searches users to restore an account, with [accessToken] instead of the user's. */
        fun sendSearchRestoreUsers(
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
        ): Observable<VkList<WebUserShortInfo>>
    }

    /**
     * The sign-in calls. Several take forceRemoveAccessToken with a default of false: checkPhone,
     * confirmPhone, getValidatePhoneInfo, validateEmail, validateEmailConfirm and validatePhone.
     * getContinuationForService has no default for it.
     */
    interface VkAuth {
        /**
         * Takes the whole VkAuthState plus flags; trustedHash and scoreForAuth may be null.
         */
        fun auth(
            vkAuthState: VkAuthState,
            trustedHash: String?,
            libverifySupport: Boolean,
            scoreForAuth: String?,
            isNeedCookiesForService: Boolean
        ): Observable<AuthResult>

        fun authByAccessToken(accessToken: String): Observable<AuthResult>

        /**
         * The only call answering an AuthResult that answers a Single; the others answer an
         * Observable.
         */
        fun authByExchangeToken(userId: UserId, exchangeToken: String): Single<AuthResult>

        /**
         * sid may be null; token and uuid are required.
         */
        fun checkSilentToken(vkAuthState: VkAuthState, token: String, uuid: String, sid: String?): Observable<AuthResult>

        fun logout(): Observable<Boolean>

        /**
         * The super app token that continues a sign-in in the service [appId]: after a silent token
         * ([silentToken], [silentTokenUuid]) or a confirmed phone ([phoneValidationSid]).
         */
        fun getContinuationForService(
            appId: Int,
            silentToken: String?,
            silentTokenUuid: String?,
            phoneValidationSid: String?,
            forceRemoveAccessToken: Boolean
        ): Single<VkAuthGetContinuationForServiceResponse>

        /** How the service [appId] signs in through the external sign-in. */
        fun getVkConnectConfig(appId: Int): Single<VkConnectRemoteConfig>

        fun allowAuthByQrCode(authCode: String): Observable<QrInfoResponse>

        fun checkPhone(phone: String, forceRemoveAccessToken: Boolean = false): Single<Boolean>

        /**
         * sid is the only required parameter. phone and code are nullable without defaults;
         * session and token default to null and both flags to false.
         */
        fun confirmPhone(
            phone: String?,
            sid: String,
            code: String?,
            session: String? = null,
            token: String? = null,
            forceRemoveAccessToken: Boolean = false,
            canSkipPassword: Boolean = false
        ): Observable<VkAuthConfirmResponse>

        /**
         * appId is an Int here, as in most sign-in calls.
         */
        fun extendPartialToken(partialToken: String, password: String, extendHash: String, appId: Int): Observable<AuthResult>

        fun extendProvidedToken(
            accessToken: String,
            providedHash: String,
            providedUuid: String,
            clientDeviceId: String,
            clientExternalDeviceId: String?
        ): Observable<AuthResult>

        /**
         * Answers a VkAuthExtendedSilentToken rather than an AuthResult.
         */
        fun extendSilentToken(
            silentToken: String,
            password: String,
            silentTokenUuid: String,
            providedTokens: List<String>,
            providedUuids: List<String>
        ): Observable<VkAuthExtendedSilentToken>

        fun getAppScopes(): Observable<List<VkAuthAppScope>>

        fun getCredentialsForApp(appId: Long): Single<List<VkAuthAppCredentials>>

        /**
         * timestamp is a Long and appId an Int; sdkApiVersion and both device ids may be null.
         */
        fun getCredentialsForService(
            uuid: String,
            timestamp: Long,
            appId: Int,
            packageName: String,
            digestHash: String,
            sdkApiVersion: String?,
            clientDeviceId: String?,
            clientExternalDeviceId: String?
        ): Single<List<VkAuthServiceCredentials>>

        fun getEsiaSignature(): Observable<VkEsiaSignature>

        fun getExchangeTokenInfo(exchangeToken: String): Single<VkAuthExchangeTokenInfo>

        fun getHashes(): Observable<VkAuthHashes>

        /**
         * Height comes before width, both Ints, so swapped arguments still compile.
         */
        fun getInfoByQrCode(mapHeightPx: Int, mapWidthPx: Int, authCode: String): Observable<QrInfoResponse>

        fun getSilentAuthProviders(): Single<List<VkAuthSilentAuthProvider>>

        fun getSubAppInfo(subappId: Int): Single<VkAuthSubAppInfo>

        fun getUserInfoByToken(token: String): Observable<GetUserInfoByPhone>

        fun getValidatePhoneInfo(sid: String, phone: String, forceRemoveAccessToken: Boolean = false): Observable<VkAuthValidatePhoneInfo>

        /**
         * sid, gender and both Booleans are required; the other fields are nullable, but with no
         * defaults each must be passed.
         */
        fun signUp(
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
        ): Observable<VkAuthSignUpResult>

        /**
         * forcePassword defaults to false.
         */
        fun validateAccount(login: String, forcePassword: Boolean = false): Observable<VkAuthValidateAccountResponse>

        /** Sends a code to the e-mail of the sign-up [sid]; answers the new sid. */
        fun validateEmail(sid: String, forceRemoveAccessToken: Boolean = false): Observable<String>

        fun validateEmailConfirm(sid: String, code: String, forceRemoveAccessToken: Boolean = false): Observable<VkAuthConfirmResponse>

        /**
         * source is required; sid may be null.
         */
        fun validateLogin(login: String, sid: String?, source: String): Observable<VkAuthValidateLoginResponse>

        /**
         * sid and phone are nullable; all four flags default to false.
         */
        fun validatePhone(
            sid: String?,
            phone: String?,
            voice: Boolean = false,
            libverifySupport: Boolean = false,
            forceRemoveAccessToken: Boolean = false,
            disablePartial: Boolean = false
        ): Observable<VkAuthValidatePhoneResult>

        fun validateSuperappToken(token: String): Single<VkAuthValidateSuperappTokenResponse>

        /**
         * appId is a nullable Long here.
         */
        fun validatePhoneCheck(isAuth: Boolean, appId: Long?): Single<VkAuthValidatePhoneCheckResponse>

        /** Cancels the phone validation [sid] for [reason]; completes when the server took it. */
        fun validatePhoneCancel(sid: String, reason: AuthValidatePhoneCancel.Reason): Completable
    }

    /**
     * Each check has two overloads: a full name, or first and last name.
     */
    interface VkUtils {
        fun checkName(fullName: String): Observable<Boolean>

        fun checkName(firstName: String, lastName: String): Observable<Boolean>

        fun guessUserSex(fullName: String): Observable<VkGender>

        fun guessUserSex(firstName: String, lastName: String): Observable<VkGender>
    }

    interface Storage {
        /**
         * Takes the keys as an Array, not a List, and answers a raw JSONArray.
         */
        fun sendStorageGet(keys: Array<String>, appId: Long): Observable<JSONArray>

        fun sendStorageGetKeys(appId: Long, offset: Int, count: Int): Observable<JSONArray>

        fun sendStorageSet(key: String, value: String, appId: Long): Observable<Boolean>
    }

    interface Widgets {
        /** The universal widgets of the super app's main screen, as the server sends them. */
        val uniWidgets: Observable<JSONObject>

        /**
         * peerId is a String and widgetId an Int.
         */
        fun sendCallbackEvent(peerId: String, widgetId: Int, action: WebActionCallback): Single<Boolean>
    }

    interface Friends {
        fun sendGetFriends(offset: Int, count: Int): Observable<List<WebUserShortInfo>>
    }

    interface VkRestore {
        /** Confirms ([isConfirmed]) or rejects the sign-in of the notification [code]. */
        fun confirmInstantAuthByNotify(code: Int, isConfirmed: Boolean): Single<VkRestoreConfirmInstantResult>

        /** Where and how the sign-in of the notification [code] comes from. */
        fun getInstantAuthByNotifyInfo(code: Int): Single<VkRestoreInstantAuth>
    }

    interface VkRun {
        /**
         * Answers a list of StepCounterInfo for the list sent.
         */
        fun importSteps(list: List<StepCounterInfo>, source: String, canSendManualData: Boolean): Single<List<StepCounterInfo>>

        /**
         * Distances are Float kilometres beside Int step counts; details may be null.
         */
        fun setSteps(
            steps: Int,
            distanceKm: Float,
            manualSteps: Int,
            manualDistanceKm: Float,
            source: String,
            canSendManualData: Boolean,
            details: String?
        ): Single<VkRunSetSteps.VkRunStepsResponse>
    }

    /**
     * Add calls take a WebIdentityLabel and the value; delete calls take an Int id; edit calls
     * take the whole entry and answer an entry of the same type.
     */
    interface Identity {
        fun addEmail(label: WebIdentityLabel, email: String): Single<WebIdentityEmail>

        /**
         * countryId and cityId are Ints; postalCode is a required String.
         */
        fun addAddress(
            label: WebIdentityLabel,
            specifiedAddress: String,
            countryId: Int,
            cityId: Int,
            postalCode: String
        ): Single<WebIdentityAddress>

        fun addPhone(label: WebIdentityLabel, phoneNumber: String): Single<WebIdentityPhone>

        fun deleteAddress(id: Int): Single<Boolean>

        fun deleteEmail(id: Int): Single<Boolean>

        fun deletePhone(id: Int): Single<Boolean>

        fun editAddress(address: WebIdentityAddress): Single<WebIdentityAddress>

        fun editEmail(email: WebIdentityEmail): Single<WebIdentityEmail>

        fun editPhone(phone: WebIdentityPhone): Single<WebIdentityPhone>

        fun getCard(): Single<WebIdentityCardData>

        /**
         * type is a String.
         */
        fun getLabels(type: String): Single<List<WebIdentityLabel>>
    }

    interface Database {
        /** The cities of [country] whose names match [query] (null: the main ones). */
        fun getCities(country: Int, query: String?): Single<List<WebCity>>
    }

    interface Email {
        /** Whether the mailbox [username] can be created. */
        fun canCreateEmail(username: String, accessToken: String? = null): Single<VkEmailCanCreateResult>

        /**
         * adsAcceptance is required; accessToken defaults to null.
         */
        fun createEmail(username: String, adsAcceptance: Boolean, accessToken: String? = null): Single<VkEmailCreateResult>

        /**
         * Answers Single<Unit>, so only success or error carries meaning.
         */
        fun setAdsAcceptance(accepted: Boolean, accessToken: String? = null): Single<Unit>
    }

    interface Birthday {
        fun getBirthday(): Observable<SuperAppBirthdayResponse>
    }

    interface Messages {
        /** Lets the community [groupId] write to the user for the app's [intents]. */
        fun sendGroupsAllowMessages(appId: Long, groupId: Long, intents: List<AppIntent>, key: String?): Observable<Boolean>

        /**
         * The user is a UserId; intents is a list of AppIntent.
         */
        fun sendGroupsIsMessagesAllowed(groupId: Long, userId: UserId, intents: List<AppIntent>): Observable<WebGroupMessageStatus>
    }

    interface Survey {
        /**
         * appId is an Int; preload is a nullable Boolean and requestId a nullable String.
         */
        fun surveyGetSurveyData(appId: Int, preload: Boolean?, requestId: String?): Single<SurveyData>

        fun surveyStoreSurveyDecline(appId: Int): Single<Boolean>
    }

    interface VkWorkout {
        /**
         * Sends the whole list in one call and answers one Boolean for it.
         */
        fun importWorkouts(list: List<WorkoutData>): Single<Boolean>
    }
}
