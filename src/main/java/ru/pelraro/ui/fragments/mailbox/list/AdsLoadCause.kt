package ru.pelraro.ui.fragments.mailbox.list

/**
 * Список причин для показа баннеров
 */
enum class AdsLoadCause {
    /**
     * Each value names why banners are being (re)loaded; passed to loadAds.
     */
    LIST_SHOWN,
    SYSTEM_CONFIG_CHANGE,
    FOLDER_CHANGE,
    PULL_TO_REFRESH,
    FILTER_CHANGE,
    APPEARANCE_CHANGE
}
