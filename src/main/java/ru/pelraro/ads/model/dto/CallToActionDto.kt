package ru.pelraro.ads.model.dto

/**
 * The call-to-action button of a banner: its text.
 */
data class CallToActionDto(
    val text: String?,
)
