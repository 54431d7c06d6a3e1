package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded

/**
 * A banner shown with a letter, as stored: which letters it goes with and where it stands.
 */
data class InMessageBannerEntity(
    @Embedded
    val filter: Filter,

    @ColumnInfo
    val location: Location
) {

    /**
     * The letters the banner goes with: senders matching [senderRegex], the comma-separated
     * [whitelist], and how often it is shown ([frequency]).
     */
    data class Filter(
        @ColumnInfo
        val senderRegex: String?,

        @ColumnInfo
        val whitelist: String?,

        @ColumnInfo
        val frequency: Int?
    )

    /**
     * Above the letter (DFP), at the top of its body, or below it.
     */
    enum class Location {
        DFP,
        MSG_TOP,
        MSG_BOT
    }
}
