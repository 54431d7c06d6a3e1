/*
 * Builds typed request objects for the server's apps.* methods, each function returning an
 * ApiMethodCall whose type argument is the decoded result. Every function hands a method name and
 * a parser lambda to InternalApiMethodCall, then uses apply to attach parameters through addParam,
 * adding each optional parameter only when its argument is non-null. The parser decodes the raw
 * reply with the shared GsonHolder.gson into RootResponseDto<T> and keeps only its response field.
 * Enum-like DTO arguments travel as their value field, and lists of them are mapped to lists of
 * values. The nested Restrictions objects repeat as constants the numeric bounds and length caps
 * that the functions pass to addParam as literals.
 */
package com.vk.superapp.api.generated.apps

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.apps.dto.AppsAddToMainScreenDeviceShownResponseDto
import com.vk.api.generated.apps.dto.AppsAddToMainScreenDeviceShownTypeDto
import com.vk.api.generated.apps.dto.AppsAdsSlotsDto
import com.vk.api.generated.apps.dto.AppsAppFieldsDto
import com.vk.api.generated.apps.dto.AppsCatalogActivityItemDto
import com.vk.api.generated.apps.dto.AppsCatalogListDto
import com.vk.api.generated.apps.dto.AppsCheckAllowedScopesScopesDto
import com.vk.api.generated.apps.dto.AppsClearRecentsPlatformDto
import com.vk.api.generated.apps.dto.AppsGamesCatalogDto
import com.vk.api.generated.apps.dto.AppsGetActionMenuAppsResponseDto
import com.vk.api.generated.apps.dto.AppsGetActivityPlatformDto
import com.vk.api.generated.apps.dto.AppsGetActivityResponseDto
import com.vk.api.generated.apps.dto.AppsGetAppLaunchParamsResponseDto
import com.vk.api.generated.apps.dto.AppsGetCatalogFilterDto
import com.vk.api.generated.apps.dto.AppsGetCatalogSortDto
import com.vk.api.generated.apps.dto.AppsGetCollectionAppsResponseDto
import com.vk.api.generated.apps.dto.AppsGetDevicePermissionsResponseDto
import com.vk.api.generated.apps.dto.AppsGetEmbeddedUrlResponseDto
import com.vk.api.generated.apps.dto.AppsGetFriendsListExtendedResponseDto
import com.vk.api.generated.apps.dto.AppsGetFriendsListExtendedTypeDto
import com.vk.api.generated.apps.dto.AppsGetFriendsListResponseDto
import com.vk.api.generated.apps.dto.AppsGetFriendsListTypeDto
import com.vk.api.generated.apps.dto.AppsGetGamesCatalogTabsToggleStateDto
import com.vk.api.generated.apps.dto.AppsGetGroupsListResponseDto
import com.vk.api.generated.apps.dto.AppsGetLeaderboardByAppResponseDto
import com.vk.api.generated.apps.dto.AppsGetNameCaseDto
import com.vk.api.generated.apps.dto.AppsGetPlatformDto
import com.vk.api.generated.apps.dto.AppsGetRecentsPlatformDto
import com.vk.api.generated.apps.dto.AppsGetRecentsResponseDto
import com.vk.api.generated.apps.dto.AppsGetRecentsScreenDto
import com.vk.api.generated.apps.dto.AppsGetRecommendationsPlatformDto
import com.vk.api.generated.apps.dto.AppsGetRecommendationsResponseDto
import com.vk.api.generated.apps.dto.AppsGetRecommendationsScreenDto
import com.vk.api.generated.apps.dto.AppsGetRequestsPlatformDto
import com.vk.api.generated.apps.dto.AppsGetRequestsResponseDto
import com.vk.api.generated.apps.dto.AppsGetResponseDto
import com.vk.api.generated.apps.dto.AppsGetScopesResponseDto
import com.vk.api.generated.apps.dto.AppsGetScopesTypeDto
import com.vk.api.generated.apps.dto.AppsGetSecretHashResponseDto
import com.vk.api.generated.apps.dto.AppsIsNotificationsAllowedResponseDto
import com.vk.api.generated.apps.dto.AppsMemberAllowedScopeItemDto
import com.vk.api.generated.apps.dto.AppsMiniappsCatalogDto
import com.vk.api.generated.apps.dto.AppsMiniappsCatalogItemPayloadListDto
import com.vk.api.generated.apps.dto.AppsNeedShowAddToMainScreenDeviceResponseDto
import com.vk.api.generated.apps.dto.AppsNeedToShowActionResponseDto
import com.vk.api.generated.apps.dto.AppsSearchFiltersDto
import com.vk.api.generated.apps.dto.AppsSearchResponseDto
import com.vk.api.generated.apps.dto.AppsSendRequestTypeDto
import com.vk.api.generated.apps.dto.AppsSetActionShownActionTypeDto
import com.vk.api.generated.apps.dto.AppsSetActionShownShowTypeDto
import com.vk.api.generated.apps.dto.AppsVkAppsSectionDto
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.users.dto.UsersFieldsDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * Every member has a body, so an empty implementation such as an object expression gets all of
 * them. The functions keep no state of their own; each call constructs a new
 * InternalApiMethodCall, and the only thing they share is GsonHolder.gson.
 */
interface AppsService {
    /**
     * Returns a BaseBoolIntDto rather than BaseOkResponseDto. Leaving trackCode null omits
     * track_code from the request entirely instead of sending an empty value.
     */
    public fun appsAddAppToFeedBlackList(appId: Int, trackCode: String? = null): ApiMethodCall<BaseBoolIntDto> =
            InternalApiMethodCall("apps.addAppToFeedBlackList", {
        // TypeToken.getParameterized builds the runtime type RootResponseDto<BaseBoolIntDto>. Gson
        // needs it because the Kotlin type argument on fromJson only fixes the compile-time return
        // type. With the bare RootResponseDto class, Gson would not know the type of response and
        // would decode it as a generic map. The same construction, with a different inner class,
        // is repeated in every parser below.
        GsonHolder.gson.fromJson<RootResponseDto<BaseBoolIntDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolIntDto::class.java).type).response
    }).apply {
        // app_id is added with no bound here, while most functions pass a minimum of 0 alongside
        // app_id. No Restrictions object exists for this function.
        addParam("app_id", appId)
        if (trackCode != null) {
            addParam("track_code", trackCode)
        }
    }

    /**
     * app_id carries a minimum of 0 and group_id a minimum of 1L, the Long form used for UserId
     * arguments; these literals equal AppsAddToGroupRestrictions. should_send_push is added only
     * when the caller passes true or false.
     */
    public fun appsAddToGroup(
        appId: Int,
        groupId: UserId,
        shouldSendPush: Boolean? = null
    ): ApiMethodCall<BaseBoolIntDto> = InternalApiMethodCall("apps.addToGroup", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseBoolIntDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolIntDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
        addParam("group_id", groupId, 1L)
        if (shouldSendPush != null) {
            addParam("should_send_push", shouldSendPush)
        }
    }

    /**
     * Both arguments are required, so both parameters are always added. The enum argument is sent
     * as type.value.
     */
    public
            fun appsAddToMainScreenDeviceShown(appId: Int, type: AppsAddToMainScreenDeviceShownTypeDto): ApiMethodCall<AppsAddToMainScreenDeviceShownResponseDto> = InternalApiMethodCall("apps.addToMainScreenDeviceShown", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsAddToMainScreenDeviceShownResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsAddToMainScreenDeviceShownResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
        addParam("type", type.value)
    }

    /**
     * Has the same shape as appsAllowNotifications, appsConfirmPolicy, appsDenyNotifications,
     * appsRemoveFromMenu and appsUninstall. Each adds app_id with minimum 0 and decodes a
     * BaseOkResponseDto; only the method name differs.
     */
    public fun appsAddToMenu(appId: Int): ApiMethodCall<BaseOkResponseDto> =
            InternalApiMethodCall("apps.addToMenu", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
    }

    public fun appsAllowNotifications(appId: Int): ApiMethodCall<BaseOkResponseDto> =
            InternalApiMethodCall("apps.allowNotifications", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
    }

    /**
     * Neither parameter is optional, and app_id is added without a bound, like in
     * appsAddAppToFeedBlackList. The result is a BaseBoolIntDto.
     */
    public
            fun appsChangeAppBadgeStatus(appId: Int, isBadgeAllowed: Boolean): ApiMethodCall<BaseBoolIntDto> = InternalApiMethodCall("apps.changeAppBadgeStatus", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseBoolIntDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolIntDto::class.java).type).response
    }).apply {
        addParam("app_id", appId)
        addParam("is_badge_allowed", isBadgeAllowed)
    }

    /**
     * Sends a required list of scopes and decodes a list of per-scope items instead of a single
     * DTO.
     */
    public
            fun appsCheckAllowedScopes(appId: Int, scopes: List<AppsCheckAllowedScopesScopesDto>): ApiMethodCall<List<AppsMemberAllowedScopeItemDto>> = InternalApiMethodCall("apps.checkAllowedScopes", {
        // The inner getParameterized builds List<AppsMemberAllowedScopeItemDto>, and the outer one
        // wraps it as RootResponseDto of that list. Passing List::class.java alone would leave the
        // element type unknown to Gson, so elements would arrive as maps.
        GsonHolder.gson.fromJson<RootResponseDto<List<AppsMemberAllowedScopeItemDto>>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java,
                TypeToken.getParameterized(List::class.java, AppsMemberAllowedScopeItemDto::class.java).type).type).response
    }).apply {
        addParam("app_id", appId, 0)
        // Each scope DTO is reduced to its value before sending. An empty list is still passed to
        // addParam, because no emptiness check is made here.
        addParam("scopes", scopes.map { it.value })
    }

    /**
     * Called with no argument, the request carries no parameters at all.
     */
    public fun appsClearRecents(platform: AppsClearRecentsPlatformDto? = null): ApiMethodCall<BaseOkResponseDto> =
            InternalApiMethodCall("apps.clearRecents", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        if (platform != null) {
            addParam("platform", platform.value)
        }
    }

    public fun appsConfirmPolicy(appId: Int): ApiMethodCall<BaseOkResponseDto> =
            InternalApiMethodCall("apps.confirmPolicy", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
    }

    /**
     * The ids are passed to addParam as the raw list, with no per-element bound.
     * appsMarkRequestAsRead builds the same parameter.
     */
    public fun appsDeleteRequest(requestIds: List<Int>): ApiMethodCall<BaseOkResponseDto> =
            InternalApiMethodCall("apps.deleteRequest", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("request_ids", requestIds)
    }

    public fun appsDenyNotifications(appId: Int): ApiMethodCall<BaseOkResponseDto> =
            InternalApiMethodCall("apps.denyNotifications", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
    }

    /**
     * All twelve arguments are optional and each is added only when non-null, so appsGet() sends
     * an empty parameter set. Unlike appsGetCatalog and appsGetActivity, platform and nameCase are
     * typed DTOs here and are sent through their value field.
     */
    public
            fun appsGet(
        appId: Int? = null,
        ownerId: UserId? = null,
        url: String? = null,
        appIds: List<Int>? = null,
        platform: AppsGetPlatformDto? = null,
        extended: Boolean? = null,
        returnFriends: Boolean? = null,
        fields: List<UsersFieldsDto>? = null,
        nameCase: AppsGetNameCaseDto? = null,
        ref: String? = null,
        refSectionId: Int? = null,
        appFields: List<AppsAppFieldsDto>? = null
    ): ApiMethodCall<AppsGetResponseDto> = InternalApiMethodCall("apps.get", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetResponseDto::class.java).type).response
    }).apply {
        if (appId != null) {
            // Only app_id gets a minimum of 0, matching AppsGetRestrictions.APP_ID_MIN. owner_id,
            // app_ids and ref_section_id are added without bounds.
            addParam("app_id", appId, 0)
        }
        if (ownerId != null) {
            addParam("owner_id", ownerId)
        }
        if (url != null) {
            addParam("url", url)
        }
        if (appIds != null) {
            addParam("app_ids", appIds)
        }
        if (platform != null) {
            addParam("platform", platform.value)
        }
        if (extended != null) {
            addParam("extended", extended)
        }
        if (returnFriends != null) {
            addParam("return_friends", returnFriends)
        }
        if (fields != null) {
            // Both fields and appFields go out as lists of their DTO value fields. An empty list
            // is still added when passed non-null.
            addParam("fields", fields.map { it.value })
        }
        if (nameCase != null) {
            addParam("name_case", nameCase.value)
        }
        if (ref != null) {
            addParam("ref", ref)
        }
        if (refSectionId != null) {
            addParam("ref_section_id", refSectionId)
        }
        if (appFields != null) {
            addParam("app_fields", appFields.map { it.value })
        }
    }

    /**
     * app_id is required and bounded below by 0.
     */
    public
            fun appsGetActionMenuApps(appId: Int): ApiMethodCall<AppsGetActionMenuAppsResponseDto> = InternalApiMethodCall("apps.getActionMenuApps", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetActionMenuAppsResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetActionMenuAppsResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
    }

    /**
     * fields and nameCase are plain strings here and are sent as given, with no mapping. Only
     * platform goes through a DTO value.
     */
    public
            fun appsGetActivity(
        platform: AppsGetActivityPlatformDto? = null,
        fields: List<String>? = null,
        nameCase: String? = null,
        startFrom: String? = null,
        count: Int? = null,
        filterAppId: Int? = null
    ): ApiMethodCall<AppsGetActivityResponseDto> = InternalApiMethodCall("apps.getActivity", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetActivityResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetActivityResponseDto::class.java).type).response
    }).apply {
        if (platform != null) {
            addParam("platform", platform.value)
        }
        if (fields != null) {
            addParam("fields", fields)
        }
        if (nameCase != null) {
            addParam("name_case", nameCase)
        }
        if (startFrom != null) {
            addParam("start_from", startFrom)
        }
        if (count != null) {
            // The bounds 0 and 1000 equal AppsGetActivityRestrictions.COUNT_MIN and COUNT_MAX. For
            // example, 1000 sits on the upper bound and 1001 lies past it.
            addParam("count", count, 0, 1000)
        }
        if (filterAppId != null) {
            // filter_app_id carries the minimum 0 from FILTER_APP_ID_MIN.
            addParam("filter_app_id", filterAppId, 0)
        }
    }

    /**
     * Has no apply block, so the request carries no parameters and only the parser is attached.
     */
    public
            fun appsGetAdvertisementConfig(): ApiMethodCall<AppsAdsSlotsDto> = InternalApiMethodCall("apps.getAdvertisementConfig", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsAdsSlotsDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsAdsSlotsDto::class.java).type).response
    })

    /**
     * referer is required, and mini_app_id has a minimum of 1 rather than the 0 used for app_id
     * elsewhere. group_id, when given, has the Long minimum 1L; both bounds equal
     * AppsGetAppLaunchParamsRestrictions.
     */
    public fun appsGetAppLaunchParams(
        miniAppId: Int,
        referer: String,
        groupId: UserId? = null
    ): ApiMethodCall<AppsGetAppLaunchParamsResponseDto> = InternalApiMethodCall("apps.getAppLaunchParams", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetAppLaunchParamsResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetAppLaunchParamsResponseDto::class.java).type).response
    }).apply {
        addParam("mini_app_id", miniAppId, 1)
        addParam("referer", referer)
        if (groupId != null) {
            addParam("group_id", groupId, 1L)
        }
    }

    /**
     * Unlike appsGet, platform and nameCase are raw strings. sort and filter are DTOs sent through
     * their value field.
     */
    public
            fun appsGetCatalog(
        sort: AppsGetCatalogSortDto? = null,
        offset: Int? = null,
        count: Int? = null,
        platform: String? = null,
        extended: Boolean? = null,
        returnFriends: Boolean? = null,
        fields: List<UsersFieldsDto>? = null,
        nameCase: String? = null,
        q: String? = null,
        genreId: Int? = null,
        sectionId: Int? = null,
        filter: AppsGetCatalogFilterDto? = null
    ): ApiMethodCall<AppsCatalogListDto> = InternalApiMethodCall("apps.getCatalog", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsCatalogListDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsCatalogListDto::class.java).type).response
    }).apply {
        if (sort != null) {
            addParam("sort", sort.value)
        }
        if (offset != null) {
            addParam("offset", offset, 0)
        }
        if (count != null) {
            // count passes only a minimum of 0 and no maximum, unlike the capped counts in
            // appsGetActivity or appsGetRecents.
            addParam("count", count, 0)
        }
        if (platform != null) {
            addParam("platform", platform)
        }
        if (extended != null) {
            addParam("extended", extended)
        }
        if (returnFriends != null) {
            addParam("return_friends", returnFriends)
        }
        if (fields != null) {
            addParam("fields", fields.map { it.value })
        }
        if (nameCase != null) {
            addParam("name_case", nameCase)
        }
        if (q != null) {
            addParam("q", q)
        }
        if (genreId != null) {
            addParam("genre_id", genreId, 0)
        }
        if (sectionId != null) {
            addParam("section_id", sectionId, 0)
        }
        if (filter != null) {
            addParam("filter", filter.value)
        }
    }

    /**
     * Takes no arguments and decodes a list, using the same nested TypeToken construction as
     * appsCheckAllowedScopes.
     */
    public
            fun appsGetCatalogActivities(): ApiMethodCall<List<AppsCatalogActivityItemDto>> = InternalApiMethodCall("apps.getCatalogActivities", {
        GsonHolder.gson.fromJson<RootResponseDto<List<AppsCatalogActivityItemDto>>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java,
                TypeToken.getParameterized(List::class.java, AppsCatalogActivityItemDto::class.java).type).type).response
    })

    /**
     * Takes no arguments and decodes the same AppsGamesCatalogDto type that appsGetGamesCatalog
     * returns.
     */
    public
            fun appsGetCatalogNextRandomGame(): ApiMethodCall<AppsGamesCatalogDto> = InternalApiMethodCall("apps.getCatalogNextRandomGame", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGamesCatalogDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGamesCatalogDto::class.java).type).response
    })

    /**
     * collection_id is required with a minimum of 0. The remaining arguments are optional.
     */
    public fun appsGetCollectionApps(
        collectionId: Int,
        offset: Int? = null,
        count: Int? = null,
        returnFriends: Boolean? = null,
        friendsFields: List<UsersFieldsDto>? = null
    ): ApiMethodCall<AppsGetCollectionAppsResponseDto> = InternalApiMethodCall("apps.getCollectionApps", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetCollectionAppsResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetCollectionAppsResponseDto::class.java).type).response
    }).apply {
        addParam("collection_id", collectionId, 0)
        if (offset != null) {
            addParam("offset", offset, 0)
        }
        if (count != null) {
            // The range 0 to 100 equals AppsGetCollectionAppsRestrictions.COUNT_MIN and COUNT_MAX.
            addParam("count", count, 0, 100)
        }
        if (returnFriends != null) {
            addParam("return_friends", returnFriends)
        }
        if (friendsFields != null) {
            // The friend field list is sent under friends_fields, not fields, as DTO values.
            addParam("friends_fields", friendsFields.map { it.value })
        }
    }

    /**
     * Both parameters are required. deviceId is passed as a string with no length cap, unlike
     * request_id in appsGetSecretHash.
     */
    public
            fun appsGetDevicePermissions(appId: Int, deviceId: String): ApiMethodCall<AppsGetDevicePermissionsResponseDto> = InternalApiMethodCall("apps.getDevicePermissions", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetDevicePermissionsResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetDevicePermissionsResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
        addParam("device_id", deviceId)
    }

    /**
     * Only app_id is required and bounded (minimum 0). owner_id, url, ref and track_code are each
     * added only when supplied.
     */
    public
            fun appsGetEmbeddedUrl(
        appId: Int,
        ownerId: UserId? = null,
        url: String? = null,
        ref: String? = null,
        trackCode: String? = null
    ): ApiMethodCall<AppsGetEmbeddedUrlResponseDto> = InternalApiMethodCall("apps.getEmbeddedUrl", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetEmbeddedUrlResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetEmbeddedUrlResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
        if (ownerId != null) {
            addParam("owner_id", ownerId)
        }
        if (url != null) {
            addParam("url", url)
        }
        if (ref != null) {
            addParam("ref", ref)
        }
        if (trackCode != null) {
            addParam("track_code", trackCode)
        }
    }

    /**
     * Here extended is the caller's choice, yet the parser always decodes the plain
     * AppsGetFriendsListResponseDto. appsGetFriendsListExtended is the variant whose parser reads
     * the extended DTO.
     */
    public fun appsGetFriendsList(
        appId: Int? = null,
        extended: Boolean? = null,
        count: Int? = null,
        offset: Int? = null,
        type: AppsGetFriendsListTypeDto? = null,
        fields: List<UsersFieldsDto>? = null
    ): ApiMethodCall<AppsGetFriendsListResponseDto> = InternalApiMethodCall("apps.getFriendsList", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetFriendsListResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetFriendsListResponseDto::class.java).type).response
    }).apply {
        if (appId != null) {
            addParam("app_id", appId, 0)
        }
        if (extended != null) {
            addParam("extended", extended)
        }
        if (count != null) {
            // The range 0 to 5000 equals AppsGetFriendsListRestrictions.COUNT_MIN and COUNT_MAX.
            // appsGetFriendsListExtended uses the same range.
            addParam("count", count, 0, 5000)
        }
        if (offset != null) {
            addParam("offset", offset, 0)
        }
        if (type != null) {
            addParam("type", type.value)
        }
        if (fields != null) {
            addParam("fields", fields.map { it.value })
        }
    }

    /**
     * Calls apps.getFriendsList with "extended" always set.
     */
    public
            fun appsGetFriendsListExtended(
        appId: Int? = null,
        count: Int? = null,
        offset: Int? = null,
        type: AppsGetFriendsListExtendedTypeDto? = null,
        fields: List<UsersFieldsDto>? = null
    ): ApiMethodCall<AppsGetFriendsListExtendedResponseDto> = InternalApiMethodCall("apps.getFriendsList", {
        // The only difference from appsGetFriendsList in decoding is this target class,
        // AppsGetFriendsListExtendedResponseDto.
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetFriendsListExtendedResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetFriendsListExtendedResponseDto::class.java).type).response
    }).apply {
        if (appId != null) {
            addParam("app_id", appId, 0)
        }
        // Added unconditionally and placed between app_id and count, keeping the request in step
        // with the extended DTO the parser expects.
        addParam("extended", true)
        if (count != null) {
            addParam("count", count, 0, 5000)
        }
        if (offset != null) {
            addParam("offset", offset, 0)
        }
        if (type != null) {
            addParam("type", type.value)
        }
        if (fields != null) {
            addParam("fields", fields.map { it.value })
        }
    }

    /**
     * All four arguments are optional. tab_id, count and offset each have a minimum of 0 and no
     * maximum.
     */
    public
            fun appsGetGamesCatalog(
        tabId: Int? = null,
        count: Int? = null,
        offset: Int? = null,
        tabsToggleState: AppsGetGamesCatalogTabsToggleStateDto? = null
    ): ApiMethodCall<AppsGamesCatalogDto> = InternalApiMethodCall("apps.getGamesCatalog", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGamesCatalogDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGamesCatalogDto::class.java).type).response
    }).apply {
        if (tabId != null) {
            addParam("tab_id", tabId, 0)
        }
        if (count != null) {
            addParam("count", count, 0)
        }
        if (offset != null) {
            addParam("offset", offset, 0)
        }
        if (tabsToggleState != null) {
            addParam("tabs_toggle_state", tabsToggleState.value)
        }
    }

    /**
     * app_id is required and bounded below by 0.
     */
    public
            fun appsGetGroupsList(appId: Int): ApiMethodCall<AppsGetGroupsListResponseDto> = InternalApiMethodCall("apps.getGroupsList", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetGroupsListResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetGroupsListResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
    }

    /**
     * All three arguments are optional. global is a flag, while user_result and app_id carry
     * minimums of 0, matching AppsGetLeaderboardByAppRestrictions.
     */
    public
            fun appsGetLeaderboardByApp(
        global: Boolean? = null,
        userResult: Int? = null,
        appId: Int? = null
    ): ApiMethodCall<AppsGetLeaderboardByAppResponseDto> = InternalApiMethodCall("apps.getLeaderboardByApp", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetLeaderboardByAppResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetLeaderboardByAppResponseDto::class.java).type).response
    }).apply {
        if (global != null) {
            addParam("global", global)
        }
        if (userResult != null) {
            addParam("user_result", userResult, 0)
        }
        if (appId != null) {
            addParam("app_id", appId, 0)
        }
    }

    /**
     * latitude and longitude are checked separately, so passing only one sends only that
     * coordinate. Nothing here requires them as a pair.
     */
    public fun appsGetMiniAppCategories(
        latitude: Float? = null,
        longitude: Float? = null
    ): ApiMethodCall<AppsMiniappsCatalogItemPayloadListDto> = InternalApiMethodCall("apps.getMiniAppCategories", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsMiniappsCatalogItemPayloadListDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsMiniappsCatalogItemPayloadListDto::class.java).type).response
    }).apply {
        if (latitude != null) {
            addParam("latitude", latitude)
        }
        if (longitude != null) {
            addParam("longitude", longitude)
        }
    }

    /**
     * All eight arguments are optional. limit, plain_limit and offset carry a minimum of 0 with no
     * maximum, and activeFeatures is sent as raw strings while appFields is mapped to DTO values.
     */
    public
            fun appsGetMiniAppsCatalog(
        limit: Int? = null,
        plainLimit: Int? = null,
        offset: Int? = null,
        useMock: Boolean? = null,
        latitude: Float? = null,
        longitude: Float? = null,
        activeFeatures: List<String>? = null,
        appFields: List<AppsAppFieldsDto>? = null
    ): ApiMethodCall<AppsMiniappsCatalogDto> = InternalApiMethodCall("apps.getMiniAppsCatalog", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsMiniappsCatalogDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsMiniappsCatalogDto::class.java).type).response
    }).apply {
        if (limit != null) {
            addParam("limit", limit, 0)
        }
        if (plainLimit != null) {
            addParam("plain_limit", plainLimit, 0)
        }
        if (offset != null) {
            addParam("offset", offset, 0)
        }
        if (useMock != null) {
            // use_mock is added only when the caller sets it explicitly.
            addParam("use_mock", useMock)
        }
        if (latitude != null) {
            addParam("latitude", latitude)
        }
        if (longitude != null) {
            addParam("longitude", longitude)
        }
        if (activeFeatures != null) {
            addParam("active_features", activeFeatures)
        }
        if (appFields != null) {
            addParam("app_fields", appFields.map { it.value })
        }
    }

    /**
     * Decodes the same AppsMiniappsCatalogDto as appsGetMiniAppsCatalog but takes no paging
     * arguments.
     */
    public
            fun appsGetMiniAppsCatalogSearch(
        latitude: Float? = null,
        longitude: Float? = null,
        activeFeatures: List<String>? = null,
        appFields: List<AppsAppFieldsDto>? = null
    ): ApiMethodCall<AppsMiniappsCatalogDto> = InternalApiMethodCall("apps.getMiniAppsCatalogSearch", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsMiniappsCatalogDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsMiniappsCatalogDto::class.java).type).response
    }).apply {
        if (latitude != null) {
            addParam("latitude", latitude)
        }
        if (longitude != null) {
            addParam("longitude", longitude)
        }
        if (activeFeatures != null) {
            addParam("active_features", activeFeatures)
        }
        if (appFields != null) {
            addParam("app_fields", appFields.map { it.value })
        }
    }

    /**
     * platform is required and always added first. count is capped at 30, the tightest count range
     * in this interface, matching AppsGetRecentsRestrictions.
     */
    public fun appsGetRecents(
        platform: AppsGetRecentsPlatformDto,
        count: Int? = null,
        offset: Int? = null,
        screen: AppsGetRecentsScreenDto? = null
    ): ApiMethodCall<AppsGetRecentsResponseDto> = InternalApiMethodCall("apps.getRecents", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetRecentsResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetRecentsResponseDto::class.java).type).response
    }).apply {
        addParam("platform", platform.value)
        if (count != null) {
            addParam("count", count, 0, 30)
        }
        if (offset != null) {
            addParam("offset", offset, 0)
        }
        if (screen != null) {
            addParam("screen", screen.value)
        }
    }

    /**
     * platform is required. count, offset and app_id each get a minimum of 0 with no maximum.
     */
    public fun appsGetRecommendations(
        platform: AppsGetRecommendationsPlatformDto,
        count: Int? = null,
        offset: Int? = null,
        screen: AppsGetRecommendationsScreenDto? = null,
        appId: Int? = null,
        ref: String? = null
    ): ApiMethodCall<AppsGetRecommendationsResponseDto> = InternalApiMethodCall("apps.getRecommendations", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetRecommendationsResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetRecommendationsResponseDto::class.java).type).response
    }).apply {
        addParam("platform", platform.value)
        if (count != null) {
            addParam("count", count, 0)
        }
        if (offset != null) {
            addParam("offset", offset, 0)
        }
        if (screen != null) {
            addParam("screen", screen.value)
        }
        if (appId != null) {
            addParam("app_id", appId, 0)
        }
        if (ref != null) {
            addParam("ref", ref)
        }
    }

    /**
     * platform is a required DTO, while fields, nameCase and filterType are raw strings sent as
     * given.
     */
    public
            fun appsGetRequests(
        platform: AppsGetRequestsPlatformDto,
        fields: List<String>? = null,
        nameCase: String? = null,
        group: Boolean? = null,
        filterAppId: Int? = null,
        filterType: String? = null
    ): ApiMethodCall<AppsGetRequestsResponseDto> = InternalApiMethodCall("apps.getRequests", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetRequestsResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetRequestsResponseDto::class.java).type).response
    }).apply {
        addParam("platform", platform.value)
        if (fields != null) {
            addParam("fields", fields)
        }
        if (nameCase != null) {
            addParam("name_case", nameCase)
        }
        if (group != null) {
            addParam("group", group)
        }
        if (filterAppId != null) {
            addParam("filter_app_id", filterAppId, 0)
        }
        if (filterType != null) {
            addParam("filter_type", filterType)
        }
    }

    /**
     * app_id has a minimum of 1 here, matching AppsGetScopesRestrictions.APP_ID_MIN, where most
     * functions use 0.
     */
    public fun appsGetScopes(type: AppsGetScopesTypeDto? = null, appId: Int? = null): ApiMethodCall<AppsGetScopesResponseDto> = InternalApiMethodCall("apps.getScopes", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetScopesResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetScopesResponseDto::class.java).type).response
    }).apply {
        if (type != null) {
            addParam("type", type.value)
        }
        if (appId != null) {
            addParam("app_id", appId, 1)
        }
    }

    /**
     * app_id is required. request_id is optional but length-capped.
     */
    public fun appsGetSecretHash(
        appId: Int,
        requestId: String? = null
    ): ApiMethodCall<AppsGetSecretHashResponseDto> = InternalApiMethodCall("apps.getSecretHash", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsGetSecretHashResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsGetSecretHashResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
        if (requestId != null) {
            // maxLength is passed by name and equals
            // AppsGetSecretHashRestrictions.REQUEST_ID_MAX_LENGTH. For example, a 255-character id
            // sits on the cap and a 256-character one exceeds it.
            addParam("request_id", requestId, maxLength = 255)
        }
    }

    /**
     * sectionId is a String here, unlike the Int sectionId of appsGetCatalog. The result is
     * decoded as a list of sections.
     */
    public
            fun appsGetVkApps(
        sectionId: String? = null,
        latitude: Float? = null,
        longitude: Float? = null,
        categoryItemsLimit: Int? = null,
        count: Int? = null,
        offset: Int? = null
    ): ApiMethodCall<List<AppsVkAppsSectionDto>> = InternalApiMethodCall("apps.getVkApps", {
        GsonHolder.gson.fromJson<RootResponseDto<List<AppsVkAppsSectionDto>>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java,
                TypeToken.getParameterized(List::class.java, AppsVkAppsSectionDto::class.java).type).type).response
    }).apply {
        if (sectionId != null) {
            addParam("section_id", sectionId)
        }
        if (latitude != null) {
            addParam("latitude", latitude)
        }
        if (longitude != null) {
            addParam("longitude", longitude)
        }
        if (categoryItemsLimit != null) {
            addParam("category_items_limit", categoryItemsLimit, 0)
        }
        if (count != null) {
            // The minimum is 1, not 0, so a count of 0 falls below the range. The range 1 to 250
            // equals AppsGetVkAppsRestrictions.COUNT_MIN and COUNT_MAX.
            addParam("count", count, 1, 250)
        }
        if (offset != null) {
            // This is one of two offsets here with an upper bound; the other is appsSearch. The
            // range 0 to 9999 matches OFFSET_MIN and OFFSET_MAX.
            addParam("offset", offset, 0, 9999)
        }
    }

    /**
     * Both arguments are optional. user_id uses the Long minimum 1L and app_id the minimum 0, as
     * in AppsIsNotificationsAllowedRestrictions.
     */
    public
            fun appsIsNotificationsAllowed(userId: UserId? = null, appId: Int? = null): ApiMethodCall<AppsIsNotificationsAllowedResponseDto> = InternalApiMethodCall("apps.isNotificationsAllowed", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsIsNotificationsAllowedResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsIsNotificationsAllowedResponseDto::class.java).type).response
    }).apply {
        if (userId != null) {
            addParam("user_id", userId, 1L)
        }
        if (appId != null) {
            addParam("app_id", appId, 0)
        }
    }

    /**
     * Builds request_ids exactly as appsDeleteRequest does, differing only in method name.
     */
    public fun appsMarkRequestAsRead(requestIds: List<Int>): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall("apps.markRequestAsRead", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("request_ids", requestIds)
    }

    /**
     * app_id is required with minimum 0; the answer is decoded as
     * AppsNeedShowAddToMainScreenDeviceResponseDto.
     */
    public
            fun appsNeedShowAddToMainScreenDevice(appId: Int): ApiMethodCall<AppsNeedShowAddToMainScreenDeviceResponseDto> = InternalApiMethodCall("apps.needShowAddToMainScreenDevice", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsNeedShowAddToMainScreenDeviceResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsNeedShowAddToMainScreenDeviceResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
    }

    /**
     * url is added only when supplied; app_id is always sent with minimum 0.
     */
    public fun appsNeedToShowAction(appId: Int, url: String? = null): ApiMethodCall<AppsNeedToShowActionResponseDto> = InternalApiMethodCall("apps.needToShowAction", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsNeedToShowActionResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsNeedToShowActionResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
        if (url != null) {
            addParam("url", url)
        }
    }

    /**
     * Both arguments are required, and app_id has a minimum of 1, matching
     * AppsRecommendRestrictions.
     */
    public fun appsRecommend(appId: Int, isRecommended: Boolean): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall("apps.recommend", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 1)
        addParam("is_recommended", isRecommended)
    }

    /**
     * The parameter is named id rather than app_id, with minimum 0 from
     * AppsRemoveRestrictions.ID_MIN.
     */
    public fun appsRemove(id: Int): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall("apps.remove", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("id", id, 0)
    }

    public fun appsRemoveFromMenu(appId: Int): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall("apps.removeFromMenu", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
    }

    /**
     * All arguments are optional. filters go out as DTO values and tag_ids as the raw integer
     * list.
     */
    public
            fun appsSearch(
        q: String? = null,
        filters: List<AppsSearchFiltersDto>? = null,
        offset: Int? = null,
        count: Int? = null,
        isGlobal: Boolean? = null,
        tagIds: List<Int>? = null
    ): ApiMethodCall<AppsSearchResponseDto> = InternalApiMethodCall("apps.search", {
        GsonHolder.gson.fromJson<RootResponseDto<AppsSearchResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, AppsSearchResponseDto::class.java).type).response
    }).apply {
        if (q != null) {
            addParam("q", q)
        }
        if (filters != null) {
            addParam("filters", filters.map { it.value })
        }
        if (offset != null) {
            // The offset range 0 to 1000 and the count range 1 to 200 below equal
            // AppsSearchRestrictions.
            addParam("offset", offset, 0, 1000)
        }
        if (count != null) {
            addParam("count", count, 1, 200)
        }
        if (isGlobal != null) {
            addParam("is_global", isGlobal)
        }
        if (tagIds != null) {
            addParam("tag_ids", tagIds)
        }
    }

    /**
     * userId is the only required argument and carries the Long minimum 1L. The decoded result is
     * a bare Int rather than a DTO.
     */
    public
            fun appsSendRequest(
        userId: UserId,
        appId: Int? = null,
        text: String? = null,
        type: AppsSendRequestTypeDto? = null,
        requestName: String? = null,
        name: String? = null,
        key: String? = null,
        separate: Boolean? = null
    ): ApiMethodCall<Int> = InternalApiMethodCall("apps.sendRequest", {
        // Int::class.javaObjectType yields java.lang.Integer. A type argument of a parameterized
        // type cannot be the primitive int that Int::class.java would give.
        GsonHolder.gson.fromJson<RootResponseDto<Int>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, Int::class.javaObjectType).type).response
    }).apply {
        addParam("user_id", userId, 1L)
        if (appId != null) {
            addParam("app_id", appId, 0)
        }
        if (text != null) {
            addParam("text", text)
        }
        if (type != null) {
            addParam("type", type.value)
        }
        if (requestName != null) {
            addParam("request_name", requestName)
        }
        if (name != null) {
            // The cap 128 equals AppsSendRequestRestrictions.NAME_MAX_LENGTH. request_name, text
            // and key get no cap.
            addParam("name", name, maxLength = 128)
        }
        if (key != null) {
            addParam("key", key)
        }
        if (separate != null) {
            addParam("separate", separate)
        }
    }

    /**
     * All three arguments are required. Both enum arguments are sent through their value field.
     */
    public
            fun appsSetActionShown(
        appId: Int,
        actionType: AppsSetActionShownActionTypeDto,
        showType: AppsSetActionShownShowTypeDto
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall("apps.setActionShown", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
        addParam("action_type", actionType.value)
        addParam("show_type", showType.value)
    }

    /**
     * The backticks around value only quote the name; the argument is sent under the key "value"
     * like any other Boolean.
     */
    public
            fun appsSetDevicePermissions(
        appId: Int,
        deviceId: String,
        name: String,
        `value`: Boolean
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall("apps.setDevicePermissions", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
        addParam("device_id", deviceId)
        addParam("name", name)
        addParam("value", value)
    }

    /**
     * Takes the same arguments as appsAddAppToFeedBlackList, but here app_id carries a minimum of
     * 0.
     */
    public fun appsSetGameIsInstalled(appId: Int, trackCode: String? = null): ApiMethodCall<BaseBoolIntDto> = InternalApiMethodCall("apps.setGameIsInstalled", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseBoolIntDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolIntDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
        if (trackCode != null) {
            addParam("track_code", trackCode)
        }
    }

    /**
     * app_id is required and bounded below by 0.
     */
    public fun appsUninstall(appId: Int): ApiMethodCall<BaseOkResponseDto> =
            InternalApiMethodCall("apps.uninstall", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId, 0)
    }

    /**
     * The functions pass literal bounds rather than reading these constants, so editing a constant
     * here does not change what addParam receives. Minimums are typed Long even where the argument
     * is an Int.
     */
    public object AppsAddToGroupRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val GROUP_ID_MIN: Long = 1
    }

    public object AppsAddToMainScreenDeviceShownRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsAddToMenuRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsAllowNotificationsRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsCheckAllowedScopesRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsConfirmPolicyRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsDenyNotificationsRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsGetRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsGetActionMenuAppsRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    /**
     * COUNT_MIN and COUNT_MAX match the 0 and 1000 passed for count in appsGetActivity.
     */
    public object AppsGetActivityRestrictions {
        public const val COUNT_MIN: Long = 0

        public const val COUNT_MAX: Long = 1000

        public const val FILTER_APP_ID_MIN: Long = 0
    }

    /**
     * Both minimums are 1, matching mini_app_id and group_id in appsGetAppLaunchParams.
     */
    public object AppsGetAppLaunchParamsRestrictions {
        public const val MINI_APP_ID_MIN: Long = 1

        public const val GROUP_ID_MIN: Long = 1
    }

    public object AppsGetCatalogRestrictions {
        public const val OFFSET_MIN: Long = 0

        public const val COUNT_MIN: Long = 0

        public const val GENRE_ID_MIN: Long = 0

        public const val SECTION_ID_MIN: Long = 0
    }

    public object AppsGetCollectionAppsRestrictions {
        public const val COLLECTION_ID_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0

        public const val COUNT_MIN: Long = 0

        public const val COUNT_MAX: Long = 100
    }

    public object AppsGetDevicePermissionsRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsGetEmbeddedUrlRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsGetFriendsListRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val COUNT_MIN: Long = 0

        public const val COUNT_MAX: Long = 5000

        public const val OFFSET_MIN: Long = 0
    }

    /**
     * Holds the same values as AppsGetFriendsListRestrictions, since both functions build
     * apps.getFriendsList with identical bounds.
     */
    public object AppsGetFriendsListExtendedRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val COUNT_MIN: Long = 0

        public const val COUNT_MAX: Long = 5000

        public const val OFFSET_MIN: Long = 0
    }

    public object AppsGetGamesCatalogRestrictions {
        public const val TAB_ID_MIN: Long = 0

        public const val COUNT_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0
    }

    public object AppsGetGroupsListRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsGetLeaderboardByAppRestrictions {
        public const val USER_RESULT_MIN: Long = 0

        public const val APP_ID_MIN: Long = 0
    }

    /**
     * These minimums match the limit, plain_limit and offset bounds in appsGetMiniAppsCatalog.
     */
    public object AppsGetMiniAppsCatalogRestrictions {
        public const val LIMIT_MIN: Long = 0

        public const val PLAIN_LIMIT_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0
    }

    /**
     * COUNT_MAX of 30 matches the cap on count in appsGetRecents.
     */
    public object AppsGetRecentsRestrictions {
        public const val COUNT_MIN: Long = 0

        public const val COUNT_MAX: Long = 30

        public const val OFFSET_MIN: Long = 0
    }

    public object AppsGetRecommendationsRestrictions {
        public const val COUNT_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0

        public const val APP_ID_MIN: Long = 0
    }

    public object AppsGetRequestsRestrictions {
        public const val FILTER_APP_ID_MIN: Long = 0
    }

    /**
     * APP_ID_MIN is 1 here, matching appsGetScopes, unlike the 0 used by most objects.
     */
    public object AppsGetScopesRestrictions {
        public const val APP_ID_MIN: Long = 1
    }

    /**
     * REQUEST_ID_MAX_LENGTH is an Int, unlike the Long minimums, and equals the maxLength passed
     * in appsGetSecretHash.
     */
    public object AppsGetSecretHashRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val REQUEST_ID_MAX_LENGTH: Int = 255
    }

    /**
     * The count range 1 to 250 and the offset range 0 to 9999 match the literals in appsGetVkApps.
     */
    public object AppsGetVkAppsRestrictions {
        public const val CATEGORY_ITEMS_LIMIT_MIN: Long = 0

        public const val COUNT_MIN: Long = 1

        public const val COUNT_MAX: Long = 250

        public const val OFFSET_MIN: Long = 0

        public const val OFFSET_MAX: Long = 9999
    }

    /**
     * USER_ID_MIN of 1 matches the 1L passed for user_id.
     */
    public object AppsIsNotificationsAllowedRestrictions {
        public const val USER_ID_MIN: Long = 1

        public const val APP_ID_MIN: Long = 0
    }

    public object AppsNeedShowAddToMainScreenDeviceRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsNeedToShowActionRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    /**
     * APP_ID_MIN is 1, matching appsRecommend.
     */
    public object AppsRecommendRestrictions {
        public const val APP_ID_MIN: Long = 1
    }

    public object AppsRemoveRestrictions {
        public const val ID_MIN: Long = 0
    }

    public object AppsRemoveFromMenuRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    /**
     * These match the ranges passed for offset and count in appsSearch.
     */
    public object AppsSearchRestrictions {
        public const val OFFSET_MIN: Long = 0

        public const val OFFSET_MAX: Long = 1000

        public const val COUNT_MIN: Long = 1

        public const val COUNT_MAX: Long = 200
    }

    /**
     * USER_ID_MIN of 1 and NAME_MAX_LENGTH of 128 match the user_id bound and the name cap in
     * appsSendRequest.
     */
    public object AppsSendRequestRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val USER_ID_MIN: Long = 1

        public const val NAME_MAX_LENGTH: Int = 128
    }

    public object AppsSetActionShownRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsSetDevicePermissionsRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsSetGameIsInstalledRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    /**
     * APP_ID_MIN of 0 matches the bound passed in appsUninstall.
     */
    public object AppsUninstallRestrictions {
        public const val APP_ID_MIN: Long = 0
    }
}
