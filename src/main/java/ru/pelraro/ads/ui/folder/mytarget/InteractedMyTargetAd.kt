/*
 * Contract for a myTarget ad shown as a folder banner. load starts fetching it, registerView ties
 * it to views for click and impression handling, and unregisterView releases them. adId, isLoaded
 * and isVideo describe the current ad.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.view.View
import com.my.target.nativeads.views.MediaAdView
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.BannersAdapter

interface InteractedMyTargetAd: BannersAdapter.FolderBannerModel {
    val adId: String

    fun setExtraParam(paramName: String, value: String?)

    fun registerView(root: View)

    fun registerView(root: View, interactionViews: List<View>, mediaAdView: MediaAdView? = null)

    fun unregisterView()

    val isLoaded: Boolean

    val isVideo: Boolean

    fun load(placementId: Int, listener: AdLoadingListener, context: Context, provider: AdProviderEntity,
             adChoicesPlacement: Int, adapterPosition: Int)

}
