package ru.pelraro.ads.model.dto

/**
 * Which letters a banner in a letter may be shown with: the senders' pattern, the recipients and
 * the query they must match.
 */
data class AdFiltersDto(
    val senders: String?,
    val recipients: List<String>?,
    val query: String?,
)
