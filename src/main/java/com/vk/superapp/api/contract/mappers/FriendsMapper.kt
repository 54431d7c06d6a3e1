package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.friends.dto.FriendsGetFieldsResponseDto
import com.vk.superapp.api.dto.user.WebUserShortInfo

/** Maps a friends list to the users' short profiles, as UsersMapper maps users. */
internal class FriendsMapper {

    private val usersMapper = UsersMapper(ImageMapper())

    fun map(dto: FriendsGetFieldsResponseDto): List<WebUserShortInfo> = usersMapper.map(dto.items)
}
