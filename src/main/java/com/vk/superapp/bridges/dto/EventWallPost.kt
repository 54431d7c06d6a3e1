package com.vk.superapp.bridges.dto

/** A wall post the user just published: the wall's owner and the post's id on it. */
data class EventWallPost(val ownerId: Long, val postId: Int)
