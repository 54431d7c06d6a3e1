package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.users.dto.UsersUserFullDto
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize

internal class ImageMapper {

    /** The user's square photos at 50, 100, 200 and 400; a size the answer lacks has an empty url. */
    fun map(user: UsersUserFullDto): WebImage = WebImage(
        listOf(
            WebImageSize(user.photo50.orEmpty(), 50, 50),
            WebImageSize(user.photo100.orEmpty(), 100, 100),
            WebImageSize(user.photo200.orEmpty(), 200, 200),
            WebImageSize(user.photo400.orEmpty(), 400, 400)
        )
    )
}
