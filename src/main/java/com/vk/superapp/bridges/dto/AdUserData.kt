package com.vk.superapp.bridges.dto

/** The user ads are targeted at: the account id, and the sex and age when known (age 0: unknown). */
data class AdUserData(
    val vkId: String = "",
    val isFemale: Boolean = false,
    val age: Int = 0
)
