package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded

/**
 * A letter-list banner as stored: its settings, the folders it is limited to ([filter]) and kept
 * out of ([exclude]), as comma-separated ids, its place in the list and when the user closed it.
 */
data class FolderBannerEntity(
    @Embedded
    val settings: FolderBannerSettingsEntity,

    @ColumnInfo
    val filter: String?,

    @ColumnInfo
    val exclude: String?,

    @ColumnInfo
    val position: Int,

    @ColumnInfo
    val closedTime: Long?
)
