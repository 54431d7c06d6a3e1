/*
 * Root view holder for folder banner items. It keeps the listener and the current banner. Clicks
 * on the root view report a banner click, and clicks on the close icon report a dismissal. Loading
 * and content states are empty hooks for subclasses.
 */
package ru.pelraro.ads.ui.folder.holders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ads.R
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.setOnSingleClickListener
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.DismissedBy

abstract class FolderBannerHolder
constructor(itemView: View, bannerActionListener: BannerActionListener) : RecyclerView.ViewHolder(itemView) {

    val actionListener = bannerActionListener

    // The close icon is looked up and given its dismiss listener on first access.
    // DisclaimerDelegate later sets other listeners on this same view.
    open val closeIcon by lazy { initCloseIconView() }

    // Must be assigned before any root click, close click or notifyBannerClick, since each reads
    // it. Reading it earlier throws UninitializedPropertyAccessException.
    lateinit var banner: FolderBanner

    val context: Context = itemView.context

    // The listener is attached during construction, but banner is read only when a click fires.
    val rootView = itemView.findViewById<ViewGroup>(R.id.root).apply { setOnSingleClickListener(this) { actionListener.onBannerClick(banner) } }

    open fun showLoading() {
        //case Loading state
    }

    open fun showContent() {
        //case Ad Content state
    }

    open fun unbind() {
    }

    protected fun initCloseIconView() = itemView.findViewById<ImageView>(R.id.close).apply {
        setOnSingleClickListener(this) {
            actionListener.onBannerDismissed(banner, DismissedBy.ICON_CLICK)
        }
    }

    fun notifyBannerClick() = actionListener.onBannerClick(banner)
}
