package com.vk.superapp.api.contract

import android.location.Location
import com.vk.api.generated.appWidgets.dto.AppWidgetsGetWidgetPreviewTypeDto
import com.vk.api.generated.apps.dto.AppsCheckAllowedScopesScopesDto
import com.vk.api.generated.apps.dto.AppsClearRecentsPlatformDto
import com.vk.api.generated.apps.dto.AppsGetRecommendationsPlatformDto
import com.vk.api.generated.apps.dto.AppsGetScopesTypeDto
import com.vk.api.generated.apps.dto.AppsSearchFiltersDto
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.dto.common.id.UserId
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
import com.vk.superapp.api.generated.apps.AppsService
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.json.JSONObject

/**
 * Each method creates a new AppsService or AppWidgetsService for its single call, and no state is
 * kept between calls.
 */
open class GeneratedSuperappApi : SuperappApi {

    // Several methods build their request without subscribing to it and return an empty or never-emitting stream.
    class App : SuperappApi.App {

        override fun sendAppWidgetGetPreview(groupId: Long, appId: Long, code: String, type: String): Observable<JSONObject> {
            // type is matched against enum constant names through valueOf, not against wire
            // values. A name with no matching constant throws IllegalArgumentException right here,
            // before any stream exists.
            AppWidgetsService().appWidgetsGetWidgetPreview(
                UserId(groupId),
                appId.toInt(),
                code,
                AppWidgetsGetWidgetPreviewTypeDto.valueOf(type)
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendAppsAddToGroup(appId: Long, groupId: Long, shouldSendPush: Boolean): Observable<Boolean> {
            // appId.toInt() keeps only the low 32 bits, so ids above Int.MAX_VALUE wrap:
            // 2147483648 becomes -2147483648. The same narrowing applies to every Long appId
            // below. The result is true only for YES, and any other value maps to false.
            return AppsService().appsAddToGroup(appId.toInt(), UserId(groupId), shouldSendPush)
                .toWebApiRequest().toUiObservable()
                .map { it == BaseBoolIntDto.YES }
        }

        /**
         * Only OK maps to true. Every other response value gives false.
         */
        override fun sendAppsAddToMenu(appId: Long): Observable<Boolean> {
            return AppsService().appsAddToMenu(appId.toInt())
                .toWebApiRequest().toUiObservable()
                .map { it == BaseOkResponseDto.OK }
        }

        override fun sendAppsAddToProfile(appId: Int): Single<Boolean> {
            return Single.just(false)
        }

        override fun sendAppsChangeAppBadgeStatus(appId: Long, isAllowed: Boolean): Observable<BaseBoolIntDto> {
            return AppsService().appsChangeAppBadgeStatus(appId.toInt(), isAllowed)
                .toWebApiRequest().toUiObservable()
        }

        override fun sendAppsClearRecents(platform: String?): Observable<Boolean> {
            // Only the two known wire values map to a constant. Null or any other string becomes
            // null and is passed to the request as an absent platform, not raised as an error.
            val parsedPlatform = when (platform) {
                AppsClearRecentsPlatformDto.HTML5.value -> AppsClearRecentsPlatformDto.HTML5
                AppsClearRecentsPlatformDto.VK_APPS.value -> AppsClearRecentsPlatformDto.VK_APPS
                else -> null
            }
            return AppsService().appsClearRecents(parsedPlatform)
                .toWebApiRequest().toUiObservable()
                .map { it == BaseOkResponseDto.OK }
        }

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

        override fun sendAppsGetCheckAllowedScopes(appId: Long, scopes: List<String>): Observable<Map<String, Boolean>> {
            // Each scope string must equal an enum constant name. The first one that does not
            // throws IllegalArgumentException, and an empty list maps to an empty list.
            AppsService().appsCheckAllowedScopes(
                appId = appId.toInt(),
                scopes = scopes.map { scope -> AppsCheckAllowedScopesScopesDto.valueOf(scope) }
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendAppsGetMiniAppsCatalog(location: Location?, activeFeatures: String?, limit: Int, offset: Int): Observable<AppsCatalogSectionsResponse> {
            // A null location sends both coordinates as null. Doubles narrow to Float, which keeps
            // about seven significant digits, so 55.755826 becomes roughly 55.75583.
            AppsService().appsGetMiniAppsCatalog(
                lat = location?.latitude?.toFloat(),
                long = location?.longitude?.toFloat(),
                count = limit,
                offset = offset
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendAppsGetMiniAppsCatalogSearch(): Observable<AppsCatalogSectionsResponse> {
            AppsService().appsGetMiniAppsCatalogSearch().toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendAppsGetRecommendations(platform: String?, count: Int, offset: Int, appId: Int, ref: String?): Observable<List<WebApiApplication>> {
            // An unknown or null platform falls back to VK_APPS instead of null, so "html5" is the
            // only input that selects HTML5.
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

        override fun sendAppsGetScopes(appId: Long, name: String): Observable<Map<String, String>> {
            // An unrecognised type throws at call time rather than arriving as a stream error, so
            // callers get the exception directly.
            val parsedName = when (name) {
                AppsGetScopesTypeDto.USER.value -> AppsGetScopesTypeDto.USER
                AppsGetScopesTypeDto.GROUP.value -> AppsGetScopesTypeDto.GROUP
                else -> throw IllegalArgumentException("Unknown scope type (" + name + ") in apps.getScopes")
            }
            AppsService().appsGetScopes(parsedName, appId.toInt()).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendAppsRemove(appId: Long): Observable<Boolean> {
            return AppsService().appsRemove(appId.toInt())
                .toWebApiRequest().toUiObservable()
                .map { it == BaseOkResponseDto.OK }
        }

        override fun sendAppsRemoveFromMenu(appId: Long): Observable<Boolean> {
            return AppsService().appsRemoveFromMenu(appId.toInt())
                .toWebApiRequest().toUiObservable()
                .map { it == BaseOkResponseDto.OK }
        }

        override fun sendAppsRemoveFromProfile(appId: Int): Single<Boolean> {
            return Single.just(false)
        }

        override fun sendAppsSearch(query: String, filters: Collection<String>, offset: Int, count: Int, tagIds: Collection<Long>): Observable<AppsSearchResponse> {
            // Filters are converted by constant name in the same way as scopes. An unknown filter
            // throws before the request is built.
            AppsService().appsSearch(
                q = query,
                filters = filters.map { filter -> AppsSearchFiltersDto.valueOf(filter) },
                offset = offset,
                count = count
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendAppsSearchUnauthorized(query: String, filters: Collection<String>, offset: Int, count: Int): Observable<AppsSearchResponse> {
            val request = AppsService().appsSearch(
                q = query,
                filters = filters.map { filter -> AppsSearchFiltersDto.valueOf(filter) },
                offset = offset,
                count = count
            ).toWebApiRequest()
            // The anonymous flag is set on the request object before toUiObservable is called, so
            // the stream is derived from the already flagged request.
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
                hash = url,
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

        override fun sendGetGameLeaderboardByApp(appId: Long, global: Int, userResult: Int): Observable<List<WebGameLeaderboard>> {
            // Only 1 becomes true, while 0, 2 or -1 all become false. userResult is passed through
            // unchanged.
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

        override fun sendGetGamesSection(sectionId: String, offset: Int, count: Int): Observable<AppsSection> {
            // toIntOrNull accepts only a plain decimal number. "12" gives 12, while "games" or "
            // 12" give null, and then no request is built.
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

        override fun sendGetLaunchParams(appId: Long, referrer: String, groupId: Long?): Observable<AppLaunchParams> {
            // A null groupId stays null instead of being wrapped in a UserId.
            AppsService().appsGetAppLaunchParams(
                appId = appId.toInt(),
                referrer = referrer,
                groupId = groupId?.let { UserId(it) }
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendGetMiniAppCategories(): Observable<List<AppsCategory>> {
            AppsService().appsGetMiniAppCategories().toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendGetSecretHash(appId: Long, requestId: String?): Single<AppsSecretHash> {
            AppsService().appsGetSecretHash(
                appId = appId.toInt(),
                requestId = requestId
            ).toWebApiRequest().toUiSingle()
            return Single.never()
        }

        override fun sendGetVkApps(sectionId: String?, limit: Int, offset: Int, lat: Double, lon: Double): Observable<List<AppsSection>> {
            // Coordinates narrow from Double to Float as in the catalog call, and the fourth
            // argument is always null.
            AppsService().appsGetVkApps(
                sectionId,
                lat.toFloat(),
                lon.toFloat(),
                null,
                limit,
                offset
            ).toWebApiRequest().toUiObservable()
            return Observable.empty()
        }

        override fun sendGetVkAppsUnauthorized(sectionId: String?, lat: Double, lon: Double): Observable<List<AppsSection>> {
            // Null is passed for the fourth argument and for both paging values, so this variant
            // sends no limit or offset.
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

        override fun sendSetGameIsInstalled(appId: Long, trackCode: String?): Single<Boolean> {
            // The result is true only when the reply is YES.
            return AppsService().appsSetGameIsInstalled(
                appId = appId.toInt(),
                trackCode = trackCode
            ).toWebApiRequest().toUiSingle()
                .map { it == BaseBoolIntDto.YES }
        }

    }

}
