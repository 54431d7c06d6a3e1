/*
 * Contract for being told that a folder banner holder has become visible.
 */
package ru.pelraro.ads.ui.folder

import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder

interface OnBannerVisibleListener {
    fun onBannerVisible(bannerHolder: FolderBannerHolder)
}
