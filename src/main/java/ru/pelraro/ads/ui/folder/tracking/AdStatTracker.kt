package ru.pelraro.ads.ui.folder.tracking

import ru.pelraro.ads.model.data.FolderBanner

/**
 * The folder banners' statistics events, reported by BannersAdapter and sent by the messages
 * controller that created the tracker.
 */
interface AdStatTracker {

    /** The banner was shown (a click reports it too, in case the show was missed). */
    fun trackBanner(banner: FolderBanner)

    fun trackClick(banner: FolderBanner)

    fun trackClose(banner: FolderBanner)

    /** An ad-choices option without a click link: its url is the statistic to send. */
    fun trackAdChoices(actionStat: String)
}
