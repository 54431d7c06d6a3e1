package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo

/**
 * A letter-list banner's settings as stored: how many seconds it stays hidden after the user
 * closed it (none: it may show again at once).
 */
data class FolderBannerSettingsEntity(
    @ColumnInfo
    val closedTimeout: Long?
)
