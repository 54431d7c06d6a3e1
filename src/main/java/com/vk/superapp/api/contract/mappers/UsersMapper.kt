/*
 * Maps user search results and user lists into short user-info models, delegating photo choice to
 * the injected image mapper. The search overload keeps the total count and maps its items through
 * the list overload.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.base.dto.BaseSexDto
import com.vk.api.generated.users.dto.UsersSearchResponseDto
import com.vk.api.generated.users.dto.UsersUserFullDto
import com.vk.superapp.api.dto.common.VkList
import com.vk.superapp.api.dto.user.WebUserShortInfo

internal class UsersMapper(private val imageMapper: ImageMapper) {

    fun map(generated: UsersSearchResponseDto): VkList<WebUserShortInfo> {
        return VkList(count = generated.count, items = map(generated.items))
    }

    fun map(generated: List<UsersUserFullDto>): List<WebUserShortInfo> {
        return generated.map { item ->
            WebUserShortInfo(
                id = item.id,
                firstName = item.firstName ?: item.firstNameNom ?: "",
                lastName = item.lastName ?: item.lastNameNom ?: "",
                isFemale = item.sex == BaseSexDto.FEMALE,
                isClosed = item.isClosed == true,
                canAccessClosed = item.canAccessClosed == true,
                photo = imageMapper.map(item),
                city = item.city?.title,
            )
        }
    }

}
