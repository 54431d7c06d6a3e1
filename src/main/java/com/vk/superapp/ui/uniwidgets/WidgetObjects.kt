package com.vk.superapp.ui.uniwidgets

import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.user.WebUserShortInfo

/**
 * The users and groups that came with a widgets answer. Widget blocks name them by id (the avatar
 * stacks) and take their names and photos from here.
 */
data class WidgetObjects(
    val users: List<WebUserShortInfo>,
    val groups: List<WebGroupShortInfo>
)
