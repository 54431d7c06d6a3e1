package com.vk.superapp.api.dto.app

/**
 * Раздел каталога приложений: его приложения на этой странице и их общее число ([count]).
 */
data class AppsSection(
    val id: String,
    val title: String,
    val items: List<WebApiApplication>,
    val count: Int
)
