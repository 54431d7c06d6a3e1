/*
 * Carries the found apps and search tags together with a separate total count.
 */
package com.vk.superapp.api.dto.app

data class AppsSearchResponse(
    val apps: List<WebApiApplication>,
    val tags: List<SearchTag>,
    val total: Int
)
