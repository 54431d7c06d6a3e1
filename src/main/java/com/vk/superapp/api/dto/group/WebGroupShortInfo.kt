package com.vk.superapp.api.dto.group

import com.vk.superapp.api.dto.app.WebImage

/**
 * A community as a mini app asks for it: the [webGroup] basics and the page's [screenName], its
 * join rule ([isClosed], 0 open), [type] name, whether the user is a member (1) or not (0), its
 * [description], [membersCount] and the [avatar] in all its sizes.
 */
data class WebGroupShortInfo(
    val webGroup: WebGroup,
    val screenName: String,
    val isClosed: Int,
    val type: String,
    val isMember: Int,
    val description: String,
    val membersCount: Int,
    val avatar: WebImage
)
