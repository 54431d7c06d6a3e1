package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo

/**
 * A letter-list banner's settings as stored: how many letters the list needs before a banner is
 * put in, how many seconds it stays hidden after the user closed it (none: it may show again at
 * once), how many positions ahead it is loaded, and whether it reloads when the app comes back.
 * The list's banners take the first banner's [alternateAdId] (the letters the list must hold before
 * its banners are placed) and [offset] (how many rows the banners' positions are moved down); both
 * are 0 unless the settings give them.
 */
data class FolderBannerSettingsEntity(
    @ColumnInfo
    val letterInjectionMin: Int? = null,

    @ColumnInfo
    val closedTimeout: Long?,

    @ColumnInfo
    val prefetchDistance: Int? = null,

    @ColumnInfo
    val isForegroundReloadEnabled: Boolean? = null,

    @ColumnInfo
    val alternateAdId: Int = 0,

    @ColumnInfo
    val offset: Int = 0
)
