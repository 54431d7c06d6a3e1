package com.vk.superapp.api.contract

import com.google.gson.JsonObject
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
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The server calls the kit makes, one interface per area; each call runs when subscribed and
 * answers on the main thread.
 */
interface SuperappApi {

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
    }

    interface Advertisement {
        /** What every pixel call tells: the pixel [code], the page it fired on and the app. */
        data class BasePixelParams(val code: String, val httpRef: String?, val appId: Long?)

        data class RetargetingHitParams(
            val baseParams: BasePixelParams,
            val event: String,
            val targetGroupId: Long?,
            val priceListId: Long?,
            val productsEvent: String?,
            val productsParams: String?
        )

        data class ConversionHitParams(
            val baseParams: BasePixelParams,
            val conversionEvent: String?,
            val conversionValue: Float?
        )

        fun sendRetargetingHitRequest(params: RetargetingHitParams): Observable<Boolean>

        fun sendConversionHitRequest(params: ConversionHitParams): Observable<Boolean>
    }

    interface App {
        /** The app that [url] leads to; [ref] tells where the link was met. */
        fun sendAppResolveByUrl(url: String, ref: String? = null): Observable<ResolvingResult>

        fun sendAppsClearRecents(platform: String? = null): Observable<Boolean>

        /** The app [appId]; [ref] tells where it was opened from. */
        fun sendAppsGet(appId: Long, ref: String? = null): Observable<WebApiApplication>

        /** The address to load the app [appId] at, for the page [url] (its hash part) in the owner [ownerId]'s context. */
        fun sendGetEmbeddedUrl(appId: Long, url: String, ownerId: Long, ref: String? = null): Observable<WebAppEmbeddedUrl>

        fun sendAppsSearch(
            query: String,
            filters: Collection<String>?,
            offset: Int,
            count: Int,
            tagIds: Collection<Long>
        ): Observable<AppsSearchResponse>

        fun sendGetGamesMainPage(): Observable<GamesPage>

        fun sendGetGamesSection(sectionId: String, offset: Int, count: Int): Observable<AppsSection>

        /** Tells the server the game is installed; true when it took note. */
        fun sendSetGameIsInstalled(appId: Long, trackCode: String?): Single<Boolean>
    }

    interface Group {
        fun sendGroupsGetById(groupId: Long): Observable<WebGroup>

        fun sendGroupsIsMember(groupId: Long, userId: UserId): Observable<Boolean>

        fun sendGroupsJoin(groupId: Long, unsure: Boolean, refer: String? = null, inviteCode: String? = null): Observable<Boolean>
    }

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

        fun hideNotification(query: String?): Single<Boolean>

        fun sendAppsAllowNotifications(appId: Long): Observable<Boolean>

        fun sendAppsDenyNotifications(appId: Long): Observable<Boolean>

        fun sendAppsIsNotificationsAllowed(appId: Long): Observable<Boolean>
    }

    interface Permission {
        /** Grants the app [appId] the device permission [name]. */
        fun sendAppsSetDevicePermissionsRequest(appId: Long, name: String): Observable<Boolean>
    }

    interface Settings {
        /** The sign-in services and whether each is on, by name. */
        fun sendGetOAuthServices(): Observable<Map<String, Boolean>>
    }

    interface Stat {
        fun sendStatEventsAddRequest(events: List<JsonObject>): Observable<Boolean>

        fun sendStatEventsAnonymouslyAddRequest(events: List<JsonObject>): Observable<Boolean>

        fun sendStatSAKMobileEventsAddRequest(events: List<JsonObject>): Observable<Boolean>

        fun sendStatSAKMobileEventsAnonymouslyAddRequest(events: List<JsonObject>): Observable<Boolean>
    }

    interface SuperApp {
        fun sendSuperAppMarkBadgeAsClicked(uid: String): Observable<BadgeInfo>
    }

    interface Users {
        fun sendGetUsersShortInfo(userIds: List<UserId>): Observable<List<WebUserShortInfo>>

        fun sendGetUsersShortInfo(appId: Long, userIds: List<UserId>): Observable<List<WebUserShortInfo>>
    }

    interface VkAuth {
        fun auth(
            vkAuthState: VkAuthState,
            trustedHash: String?,
            libverifySupport: Boolean,
            scoreForAuth: String?,
            isNeedCookiesForService: Boolean
        ): Observable<AuthResult>

        fun authByAccessToken(accessToken: String): Observable<AuthResult>

        fun authByExchangeToken(userId: UserId, exchangeToken: String): Single<AuthResult>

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
    }

    interface VkUtils {
        fun checkName(fullName: String): Observable<Boolean>

        fun checkName(firstName: String, lastName: String): Observable<Boolean>

        fun guessUserSex(fullName: String): Observable<VkGender>

        fun guessUserSex(firstName: String, lastName: String): Observable<VkGender>
    }
}
