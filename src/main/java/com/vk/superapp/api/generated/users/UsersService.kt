package com.vk.superapp.api.generated.users

import com.vk.api.generated.users.dto.UsersFieldsDto
import com.vk.api.generated.users.dto.UsersGetNameCaseDto
import com.vk.api.generated.users.dto.UsersSearchResponseDto
import com.vk.api.generated.users.dto.UsersSearchSexDto
import com.vk.api.generated.users.dto.UsersSearchSortDto
import com.vk.api.generated.users.dto.UsersSearchStatusDto
import com.vk.api.generated.users.dto.UsersUserFullDto
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId

interface UsersService {
    /**
     * Every argument defaults to null, so callers pass only the ids, fields, name case or extra
     * parameters they need.
     */
    fun usersGet(
        userIds: List<UserId>? = null,
        additionalUserIds: List<UserId>? = null,
        fields: List<UsersFieldsDto>? = null,
        nameCase: UsersGetNameCaseDto? = null,
        additionalParams: List<String>? = null,
    ): ApiMethodCall<List<UsersUserFullDto>> {
        TODO("not implemented")
    }

    /**
     * Every filter is nullable with a null default. The result is a single UsersSearchResponseDto,
     * unlike the list returned by usersGet.
     */
    fun usersSearch(
        q: String? = null,
        sort: UsersSearchSortDto? = null,
        offset: Int? = null,
        count: Int? = null,
        fields: List<UsersFieldsDto>? = null,
        city: Int? = null,
        country: Int? = null,
        hometown: String? = null,
        universityCountry: Int? = null,
        university: Int? = null,
        universityYear: Int? = null,
        universityFaculty: Int? = null,
        universityChair: Int? = null,
        sex: UsersSearchSexDto? = null,
        status: UsersSearchStatusDto? = null,
        ageFrom: Int? = null,
        ageTo: Int? = null,
        birthDay: Int? = null,
        birthMonth: Int? = null,
        birthYear: Int? = null,
        online: Boolean? = null,
        hasPhoto: Boolean? = null,
        schoolCountry: Int? = null,
        schoolCity: Int? = null,
        schoolClass: Int? = null,
        school: Int? = null,
        schoolYear: Int? = null,
        religion: String? = null,
        interests: String? = null,
        company: String? = null,
        groupId: UserId? = null,
        fromList: List<String>? = null,
    ): ApiMethodCall<UsersSearchResponseDto> {
        TODO("not implemented")
    }
}

/**
 * The function shares the interface's name, so callers can write UsersService() as if calling a
 * constructor. The anonymous object keeps both throwing defaults.
 */
fun UsersService(): UsersService = object : UsersService {}
