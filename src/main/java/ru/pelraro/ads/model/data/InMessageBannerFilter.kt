/*
 * Describes which messages an in-message banner may show in: an optional whitelist, an optional
 * frequency and a sender pattern. The private constructor means instances come only from the two
 * factories, which both default a null pattern to ".*".
 */
package ru.pelraro.ads.model.data

class InMessageBannerFilter private constructor(
    val whitelist: List<String>?,
    val frequency: Int?,
    val senderRegex: String
) {
    companion object {
        fun fromWhitelistString(
            whitelist: String?,
            frequency: Int?,
            senderRegex: String?
        ) = InMessageBannerFilter(
            whitelist = whitelist?.split(","),
            frequency = frequency,
            senderRegex = senderRegex ?: ".*"
        )

        fun fromWhitelistList(
            whitelist: List<String>?,
            frequency: Int?,
            senderRegex: String?
        ) = InMessageBannerFilter(
            whitelist = whitelist,
            frequency = frequency,
            senderRegex = senderRegex ?: ".*"
        )
    }
}
