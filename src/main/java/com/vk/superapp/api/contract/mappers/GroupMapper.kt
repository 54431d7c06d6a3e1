/*
 * Converts a groups-by-id API response into app-side group models, reading only the first group it
 * contains. Both public methods share one private step that builds the basic group record, and the
 * short-info method wraps that record with extra profile fields and a four-size avatar.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.groups.dto.GroupsGetByIdObjectResponseDto
import com.vk.api.generated.groups.dto.GroupsGroupFullDto
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.group.WebGroupShortInfo

public class GroupMapper {

    /**
     * A missing name or 100px photo becomes an empty string and a missing closed flag becomes 0,
     * so these fields never hold nulls.
     */
    private fun toWebGroup(dto: GroupsGroupFullDto): WebGroup = WebGroup(
        id = dto.id.value,
        name = dto.name.orEmpty(),
        photo = dto.photo100.orEmpty(),
        closed = dto.isClosed?.value ?: 0
    )

    /**
     * A null groups list leads to IllegalArgumentException, while an empty list makes first()
     * throw NoSuchElementException before the fallback is reached.
     */
    public fun mapToWebGroup(response: GroupsGetByIdObjectResponseDto): WebGroup =
        response.groups?.first()?.let { toWebGroup(it) }
            ?: throw IllegalArgumentException("There isn't group in response")

    public fun mapToWebGroupShortInfo(response: GroupsGetByIdObjectResponseDto): WebGroupShortInfo =
        response.groups?.first()?.let { dto ->
            val webGroup = toWebGroup(dto)
            WebGroupShortInfo(
                webGroup = webGroup,
                screenName = dto.screenName.orEmpty(),
                isClosed = dto.isClosed?.value ?: 0,
                type = dto.type?.value ?: "",
                isMember = dto.isMember?.value ?: 0,
                description = dto.description.orEmpty(),
                membersCount = dto.membersCount ?: 0,
                avatar = WebImage(
                    listOf(
                        WebImageSize(url = dto.photo50.orEmpty(), width = 50, height = 50),
                        WebImageSize(url = dto.photo100.orEmpty(), width = 100, height = 100),
                        WebImageSize(url = dto.photo200.orEmpty(), width = 200, height = 200),
                        WebImageSize(url = dto.photo400.orEmpty(), width = 400, height = 400)
                    )
                )
            )
        } ?: throw IllegalArgumentException("There isn't group in response")
}
