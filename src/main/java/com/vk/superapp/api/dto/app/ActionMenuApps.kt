package com.vk.superapp.api.dto.app

/** The apps the action menu recommends, under the block's [title]. */
data class ActionMenuApps(
    val title: String,
    val apps: List<WebApiApplication>
)
