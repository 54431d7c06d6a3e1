package com.vk.superapp.api.generated.groups

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * The community methods the super app calls. groups.getById comes from the common service; the
 * membership and payload methods are added here. A nullable argument left as null is not sent.
 */
interface GroupsService : com.vk.common.api.generated.groups.GroupsService {

    fun groupsIsMember(groupId: String, userId: UserId? = null): ApiMethodCall<BaseBoolIntDto> =
        InternalApiMethodCall("groups.isMember", {
            GsonHolder.gson.fromJson<RootResponseDto<BaseBoolIntDto>>(it,
                TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolIntDto::class.java).type).response
        }).apply {
            addParam("group_id", groupId)
            addParam("user_id", userId)
        }

    /**
     * notSure is the "1"/"0" text the caller builds; the arguments are positional at the caller.
     */
    fun groupsJoin(
        groupId: UserId? = null,
        notSure: String? = null,
        source: String? = null,
        trackCode: String? = null,
        inviteCode: String? = null
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall("groups.join", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("group_id", groupId)
        addParam("not_sure", notSure)
        addParam("source", source)
        addParam("track_code", trackCode)
        addParam("invite_code", inviteCode)
    }

    fun groupsLeave(groupId: UserId): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall("groups.leave", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("group_id", groupId)
    }

    /**
     * sig is the caller's SHA-256 signature of the payload's time, app and community.
     */
    fun groupsSendPayload(
        appId: Int,
        groupId: UserId,
        payload: String,
        time: Int,
        sig: String
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall("groups.sendPayload", {
        GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type).response
    }).apply {
        addParam("app_id", appId)
        addParam("group_id", groupId)
        addParam("payload", payload)
        addParam("time", time)
        addParam("sig", sig)
    }
}

/**
 * Named like a constructor so callers write GroupsService(). Every member has a default body.
 */
fun GroupsService(): GroupsService = object : GroupsService {}
