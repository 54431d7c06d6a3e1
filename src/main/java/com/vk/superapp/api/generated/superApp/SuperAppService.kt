/*
 * Builds request objects for super app endpoints: the main superApp.get query with its many
 * optional context flags, plus calls for animations, birthday and badge clicks. Each public method
 * names the remote method, attaches a private Gson parser that unwraps RootResponseDto around that
 * method's own DTO, adds arguments only when they are non-null, and returns the call without
 * sending it. Lists of enum-like DTOs are reduced to their value fields before they are added.
 * String bounds are passed as literals, and the SuperAppGetRestrictions constants repeat them.
 */
package com.vk.superapp.api.generated.superApp

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.superApp.dto.SuperAppActiveFeatureDto
import com.vk.api.generated.superApp.dto.SuperAppGetAnimationsResponseDto
import com.vk.api.generated.superApp.dto.SuperAppGetBirthdayResponseDto
import com.vk.api.generated.superApp.dto.SuperAppGetPermissionsDto
import com.vk.api.generated.superApp.dto.SuperAppGetResponseDto
import com.vk.api.generated.superApp.dto.SuperAppMarkBadgeAsClickedResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

@Suppress("FunctionName", "Unused", "RedundantVisibilityModifier")
interface SuperAppService {
    /**
     * Every argument is optional, so a call with no arguments produces a superApp.get request with
     * no parameters added here.
     */
    public fun superAppGet(
        `filter`: List<String>? = null,
        activeFeatures: List<SuperAppActiveFeatureDto>? = null,
        latitude: Float? = null,
        longitude: Float? = null,
        localTime: String? = null,
        headsetOn: Boolean? = null,
        permissions: List<SuperAppGetPermissionsDto>? = null,
        renewQueue: Boolean? = null,
        locationOn: Boolean? = null,
        locationProvider: String? = null,
        locationTrackingAllowed: Boolean? = null,
        isVpn: Boolean? = null
    ): ApiMethodCall<SuperAppGetResponseDto> {
        val _args = InternalApiMethodCall("superApp.get") {
            it.parseSuperAppGetResponse()
        }
        `filter`?.let { _args.addParam("filter", it) }
        // Each active feature DTO is mapped to its value, so the request carries those values
        // rather than the objects; a null list stays null and adds nothing.
        val activeFeatures_copy = activeFeatures?.map { it.value }
        activeFeatures_copy?.let { _args.addParam("active_features", it) }
        latitude?.let { _args.addParam("latitude", it) }
        longitude?.let { _args.addParam("longitude", it) }
        // localTime is passed with bounds of 10 to 35 characters; for example, a 25-character
        // string lies within that range.
        localTime?.let { _args.addParam("local_time", it, minLength = 10, maxLength = 35) }
        headsetOn?.let { _args.addParam("headset_on", it) }
        // Permissions get the same value mapping as active features.
        val permissions_copy = permissions?.map { it.value }
        permissions_copy?.let { _args.addParam("permissions", it) }
        renewQueue?.let { _args.addParam("renew_queue", it) }
        locationOn?.let { _args.addParam("location_on", it) }
        // locationProvider has only an upper bound of 35 characters, unlike localTime.
        locationProvider?.let { _args.addParam("location_provider", it, maxLength = 35) }
        locationTrackingAllowed?.let { _args.addParam("location_tracking_allowed", it) }
        isVpn?.let { _args.addParam("is_vpn", it) }
        return _args
    }

    /**
     * No parameters are added, so the call consists only of the method name and its parser.
     */
    public fun superAppGetAnimations(): ApiMethodCall<SuperAppGetAnimationsResponseDto> {
        val _args = InternalApiMethodCall("superApp.getAnimations") {
            it.parseAnimationsResponse()
        }
        return _args
    }

    public fun superAppGetBirthday(): ApiMethodCall<SuperAppGetBirthdayResponseDto> {
        val _args = InternalApiMethodCall("superApp.getBirthday") {
            it.parseBirthdayResponse()
        }
        return _args
    }

    /**
     * uid is required and is sent without any length bound.
     */
    public fun superAppMarkBadgeAsClicked(uid: String): ApiMethodCall<SuperAppMarkBadgeAsClickedResponseDto> {
        val _args = InternalApiMethodCall("superApp.markBadgeAsClicked") {
            it.parseMarkBadgeAsClickedResponse()
        }
        _args.addParam("uid", uid)
        return _args
    }

    private fun JsonReader.parseSuperAppGetResponse() =
            GsonHolder.gson.fromJson<RootResponseDto<SuperAppGetResponseDto>>(this,
            TypeToken.getParameterized(RootResponseDto::class.java, SuperAppGetResponseDto::class.java).type).response

    /**
     * As with the other parsers, the parameterized Type tells Gson which DTO sits inside the
     * envelope.
     */
    private fun JsonReader.parseAnimationsResponse() =
            GsonHolder.gson.fromJson<RootResponseDto<SuperAppGetAnimationsResponseDto>>(this,
            TypeToken.getParameterized(RootResponseDto::class.java,
            SuperAppGetAnimationsResponseDto::class.java).type).response

    private fun JsonReader.parseBirthdayResponse() =
            GsonHolder.gson.fromJson<RootResponseDto<SuperAppGetBirthdayResponseDto>>(this,
            TypeToken.getParameterized(RootResponseDto::class.java,
            SuperAppGetBirthdayResponseDto::class.java).type).response

    private fun JsonReader.parseMarkBadgeAsClickedResponse() =
            GsonHolder.gson.fromJson<RootResponseDto<SuperAppMarkBadgeAsClickedResponseDto>>(this,
            TypeToken.getParameterized(RootResponseDto::class.java,
            SuperAppMarkBadgeAsClickedResponseDto::class.java).type).response

    public object SuperAppGetRestrictions {
        public const val LOCAL_TIME_MIN_LENGTH: Int = 10

        public const val LOCAL_TIME_MAX_LENGTH: Int = 35

        public const val LOCATION_PROVIDER_MAX_LENGTH: Int = 35
    }
}
