/*
 * Describes a myTarget native ad as seen by the binders. Through it callers can load data, read
 * the ad's text and media fields, set extra parameters and AdChoices placement before loading, and
 * register or unregister the view that shows the ad. Load results and user events arrive through
 * LoadListener, which setLoadListener installs.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.view.View

import com.my.target.nativeads.views.MediaAdView

interface MyTargetNativeAd {
    /**
     * The ad reports to this listener: onLoad with the loaded ad or onNoAd with a description,
     * then clicks, shows and video play, pause and completion.
     */
    interface LoadListener {
        fun onLoad(mtNativeAd: MyTargetNativeAd)

        fun onNoAd(description: String)

        fun onClick()

        fun onShow()

        fun onVideoPlay()

        fun onVideoPause()

        fun onVideoCompleted()
    }

    fun handleData(data: String)

    fun getDescription(): String?

    fun getTitle(): String?

    fun getAgeRestrictions(): String?

    fun getCallToAction(): String?

    fun getImageUrl(): String?

    fun getDisclaimer(): String?

    fun getDomain(): String?

    fun getVideoDuration(): Long?

    fun isVideo(): Boolean

    fun setExtraParam(paramName: String, value: String?)

    fun setLoadListener(listener: LoadListener?)

    fun setAdChoicesPlacement(placement: Int)

    fun preloadVideo(shouldPreloadVideo: Boolean)

    /**
     * Only the root view is required. The interaction views and the media view default to null.
     */
    fun registerView(root: View, interactionViews: List<View>? = null, mediaAdView: MediaAdView? = null)

    fun unregisterView()
}
