package com.vk.superapp.bridges.dto

/** An access right a mini app asks for: its [scope] name and the text that explains it. */
data class ScopeItem(
    val scope: String,
    val description: String
)
