package com.vk.superapp.api.dto.account

/** A value of the user's account ([data]: the phone or email) with the server's [sign] over it, for a mini app. */
data class AccountSignedResponse(
    val sign: String,
    val data: String?
)
