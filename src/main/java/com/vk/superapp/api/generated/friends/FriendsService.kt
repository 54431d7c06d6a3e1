/*
 * Builds requests for the "friends.get" API method. friendsGet wraps an InternalApiMethodCall and
 * adds only the arguments that are non-null, so an omitted argument adds no parameter. It then
 * returns the call with the parser attached. Parsing happens in that parser, which reads the JSON
 * into a RootResponseDto envelope and returns its response field. FriendsGetRestrictions holds
 * numeric bounds for the parameters.
 */
package com.vk.superapp.api.generated.friends

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.friends.dto.FriendsGetFieldsResponseDto
import com.vk.api.generated.friends.dto.FriendsGetFiltersDto
import com.vk.api.generated.friends.dto.FriendsGetNameCaseDto
import com.vk.api.generated.friends.dto.FriendsGetOrderDto
import com.vk.api.generated.users.dto.UsersFieldsDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface FriendsService {
    fun friendsGet(
        userId: UserId? = null,
        order: FriendsGetOrderDto? = null,
        listId: Int? = null,
        count: Int? = null,
        offset: Int? = null,
        fields: List<UsersFieldsDto>? = null,
        nameCase: FriendsGetNameCaseDto? = null,
        extended: Boolean? = null,
        ref: String? = null,
        filters: List<FriendsGetFiltersDto>? = null,
    ): ApiMethodCall<FriendsGetFieldsResponseDto> {
        // The parser lambda is stored with the call, so friendsGet only assembles the request and
        // parseFriendsGetResponse runs when a response is read.
        val method = InternalApiMethodCall<FriendsGetFieldsResponseDto>(
            methodName = "friends.get",
            parser = { parseFriendsGetResponse(it) },
        )

        userId?.let {
            method.addParam("user_id", userId)
        }
        order?.let {
            method.addParam("order", order.value)
        }
        listId?.let {
            // min = 0 hands addParam a lower bound of zero, the same bound given for count and
            // offset below.
            method.addParam("list_id", listId, min = 0)
        }
        count?.let {
            method.addParam("count", count, min = 0)
        }
        offset?.let {
            method.addParam("offset", offset, min = 0)
        }
        fields?.let {
            // Enum lists go out as their value strings, e.g. two fields become two strings under
            // the single "fields" key.
            method.addParam("fields", fields.map { it.value })
        }
        nameCase?.let {
            method.addParam("name_case", nameCase.value)
        }
        extended?.let {
            method.addParam("extended", extended)
        }
        ref?.let {
            // maxLength hands addParam the 255-character bound from FriendsGetRestrictions.
            method.addParam(
                "ref",
                ref,
                maxLength = FriendsGetRestrictions.REF_MAX_LENGTH,
            )
        }
        filters?.let {
            method.addParam("filters", filters.map { it.value })
        }

        return method
    }

    /**
     * Gson needs the parameterized type from TypeToken because generic arguments are erased at
     * runtime; without it, response would not be read as FriendsGetFieldsResponseDto.
     */
    private fun parseFriendsGetResponse(it: JsonReader): FriendsGetFieldsResponseDto {
        return GsonHolder.gson.fromJson<RootResponseDto<FriendsGetFieldsResponseDto>>(
            it,
            TypeToken.getParameterized(RootResponseDto::class.java, FriendsGetFieldsResponseDto::class.java).type,
        ).response as FriendsGetFieldsResponseDto
    }

    object FriendsGetRestrictions {
        const val LIST_ID_MIN: Long = 0L
        const val COUNT_MIN: Long = 0L
        const val OFFSET_MIN: Long = 0L
        const val REF_MAX_LENGTH: Int = 255
    }
}
