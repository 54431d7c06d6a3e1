package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.superApp.dto.SuperAppBadgeInfoDto
import com.vk.api.generated.superApp.dto.SuperAppGetAnimationsResponseDto
import com.vk.superapp.api.dto.menu.Action
import com.vk.superapp.api.dto.menu.Animation
import com.vk.superapp.api.dto.menu.BadgeInfo
import com.vk.superapp.api.dto.menu.SuperAppAnimationConfig

/** Maps the super app menu's answers (badges, animations) to its models. */
internal class CommonMapper {

    /** Animations with an unknown action are dropped; a missing dark file falls back to the light one. */
    fun mapToAnimationConfig(dto: SuperAppGetAnimationsResponseDto): SuperAppAnimationConfig = SuperAppAnimationConfig(
        items = dto.items.orEmpty().mapNotNull { item ->
            val action = Action.values().firstOrNull { it.value == item.action } ?: return@mapNotNull null
            Animation(url = item.url, urlDark = item.urlDark ?: item.url, action = action)
        },
        ttl = dto.ttl ?: 0
    )

    fun mapToBadgeInfo(dto: SuperAppBadgeInfoDto): BadgeInfo = BadgeInfo(
        promo = dto.promo.orEmpty(),
        isNew = dto.isNew ?: false,
        hasDot = dto.hasDot ?: false,
        counter = dto.counter ?: 0,
        isFavorite = dto.isFavourite ?: false
    )
}
