package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.ui.AdLoadingListener

/**
 * Loading callbacks of a banner that can hold a video, told also when its video plays, pauses and
 * ends.
 */
interface AdLoadingWithVideoListener : AdLoadingListener {
    fun onVideoPlay()
    fun onVideoPause()
    fun onVideoCompleted()
}
