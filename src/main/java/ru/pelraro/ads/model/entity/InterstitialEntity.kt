package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo

/**
 * A full-screen ad as stored: how long its load may take and on which screen it shows.
 */
data class InterstitialEntity(
    @ColumnInfo
    val timeout: Long,

    @ColumnInfo(name = "interstitialLocation")
    val location: Location
) {

    /**
     * After sending a letter, at the start, or on reading a letter.
     */
    enum class Location {
        SEND,
        SPLASH,
        READ
    }
}
