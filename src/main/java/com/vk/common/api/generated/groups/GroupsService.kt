/*
 * Builds a call for the groups.getById API method and attaches a parser for its reply. Optional
 * arguments become request parameters only when given. The parser reads the JSON reply with Gson
 * and unwraps the response envelope. Both methods have bodies, so an empty implementation can use
 * them.
 */
package com.vk.common.api.generated.groups

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.groups.dto.GroupsFieldsDto
import com.vk.api.generated.groups.dto.GroupsGetByIdObjectResponseDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto
import com.vk.dto.common.id.UserId

interface GroupsService {
    fun groupsGetById(
        groupIds: List<UserId>? = null,
        groupId: UserId? = null,
        fields: List<GroupsFieldsDto>? = null,
    ): ApiMethodCall<GroupsGetByIdObjectResponseDto> {
        val call = InternalApiMethodCall<GroupsGetByIdObjectResponseDto>("groups.getById") {
            parseResponse(it)
        }

        // Null arguments are skipped, so only the given ones are sent.
        groupIds?.let { call.addParam("group_ids", it) }
        groupId?.let { call.addParam("group_id", it) }
        // Fields are sent as their value properties.
        fields?.map { it.value }?.let { call.addParam("fields", it) }

        return call
    }

    private fun parseResponse(reader: JsonReader): GroupsGetByIdObjectResponseDto {
        // Gson needs the full generic type, so TypeToken builds RootResponseDto parameterized by
        // the response DTO before parsing.
        val response: RootResponseDto<GroupsGetByIdObjectResponseDto> = GsonHolder.gson.fromJson(
            reader,
            TypeToken.getParameterized(RootResponseDto::class.java, GroupsGetByIdObjectResponseDto::class.java).type,
        )
        return response.response
    }
}
