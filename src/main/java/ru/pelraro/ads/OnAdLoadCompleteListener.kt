/*
 * Callback pair that receives a FolderBanner once its load succeeds or fails.
 */
package ru.pelraro.ads

import ru.pelraro.ads.model.data.FolderBanner

interface OnAdLoadCompleteListener {
    fun onBannerLoaded(banner: FolderBanner)
    fun onBannerFailed(banner: FolderBanner)
}
