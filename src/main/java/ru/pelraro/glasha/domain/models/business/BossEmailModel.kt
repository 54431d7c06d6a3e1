package ru.pelraro.glasha.domain.models.business

/** An owner who lets [account] write letters in their name. */
data class BossEmailModel(
    val email: String,
    val account: String
)
