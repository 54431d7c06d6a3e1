/*
 * Binds a myTarget native ad into a list item, using either a video layout or an image layout and
 * swapping between them when the ad's kind differs from the current one. Child views resolve
 * lazily through one shared scope, so a swap clears the root, resets every lazy, re-inflates and
 * rebuilds the disclaimer delegate. bindAd switches format first, then binds content, registers
 * the interactive views with the ad, and posts a pass that places any ImageView child of itemView
 * as an overlay beside the label.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.my.target.nativeads.views.MediaAdView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.holders.DisclaimerDelegate
import ru.pelraro.ads.ui.folder.holders.MultiformatHolder
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.ads.utils.MutableLaziesScope
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.uikit.view.RecyclingImageView

class MyTargetMultiformatHolder(
        itemView: View,
        actionListener: BannerActionListener,
        private val designConfig: AdConfiguration.DesignConfig,
        startWithVideoLayout: Boolean
) : MultiformatHolder(itemView, actionListener, designConfig), MyTargetHolder {

    /**
     * Matches the layout the caller inflated first, so switchFormat can skip re-inflating when the
     * first ad has the same kind.
     */
    private var format: Format = if (startWithVideoLayout) Format.VIDEO else Format.IMAGE

    /**
     * Every view lazy below shares this scope, so one resetAll after re-inflation drops references
     * to the removed views.
     */
    private val lazies = MutableLaziesScope()

    /**
     * Set by adjustOverlayLayout and cleared on a format switch; it is read by the show methods
     * and the disclaimer's provider.
     */
    private var overlayImage: View? = null

    private enum class Format(@LayoutRes val layoutRes: Int) {
        VIDEO(R.layout.l),
        IMAGE(R.layout.i)
    }

    override val textLimit: Int
        get() {
            // The video layout caps text at 34; the image layout uses the parent's limit.
            if (format == Format.VIDEO) {
                return 34
            }
            return super.textLimit
        }

    override val description: TextView by lazies.createLazy { rootView.findViewById<TextView>(R.id.f) }

    override val title: TextView by lazies.createLazy { rootView.findViewById<TextView>(R.id.t) }

    override val adContainer: ViewGroup by lazies.createLazy { rootView.findViewById<ViewGroup>(R.id.c) }

    override val cta: TextView by lazies.createLazy { rootView.findViewById<TextView>(R.id.e) }

    override val imageView: ImageView by lazies.createLazy {
        rootView
                .findViewById<ImageView>(R.id.i)
                .also { (it as? RecyclingImageView)?.allowRecycling() }
    }

    override val closeIcon: ImageView by lazies.createLazy { initCloseIconView() }

    override val label: TextView by lazies.createLazy { rootView.findViewById<TextView>(R.id.p) }

    override val loadingContainer: View by lazies.createLazy { rootView.findViewById<View>(R.id.q) }

    /**
     * Nullable, so a layout without this id yields null instead of failing on first read.
     */
    private val mediaView: MediaAdView? by lazies.createLazy { rootView.findViewById<MediaAdView>(R.id.r) }

    private val adChildrenContainer: ViewGroup? by lazies.createLazy { rootView.findViewById<ViewGroup>(R.id.d) }

    private var disclaimerDelegate: DisclaimerDelegate? = null

    init {
        disclaimerDelegate = createDisclaimerDelegate()
    }

    /**
     * Only the video format gets a disclaimer; the container is passed as a lazy, so it is looked
     * up when the delegate needs it, after inflation.
     */
    private fun createDisclaimerDelegate() =
            if (format == Format.VIDEO) {
                DisclaimerDelegate(
                        holder = this,
                        designConfig = designConfig,
                        adContainer = lazy { adChildrenContainer!! },
                        adChoicesViewProvider = { overlayImage }
                )
            } else {
                null
            }

    /**
     * Built on each read, so it holds the views of the currently inflated layout.
     */
    private val interactiveViews: List<View>
        get() = arrayListOf<View>(rootView, description, title, cta, imageView, label)

    private fun switchFormat(format: Format) {
        if (this.format == format) {
            return
        }
        this.format = format
        // Old views are removed before lazies reset and re-inflation, otherwise both layouts would
        // sit in the root.
        rootView.removeAllViews()
        lazies.resetAll()
        overlayImage = null
        View.inflate(context, format.layoutRes, rootView)
        disclaimerDelegate = createDisclaimerDelegate()
    }

    private fun adjustOverlayLayout() {
        val parent = itemView as ViewGroup
        (0..parent.childCount).forEach {
            parent.getChildAt(it)?.let { view ->
                if (view is ImageView) {
                    overlayImage = view

                    val layoutParams = label.layoutParams as ViewGroup.MarginLayoutParams
                    val overlayLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                    val containerLayoutParams = (adContainer.layoutParams as? ViewGroup.MarginLayoutParams)
                    // Example: container right margin 16px and 8dp at density 2 (16px) give 32, so
                    // translationX becomes -32.
                    overlayLayoutParams.rightMargin = (containerLayoutParams?.rightMargin
                            ?: 0) + 8.dpToPx(context)

                    // Example: container bottom 10 plus label bottom 6, minus (overlay 40 minus
                    // label 20) / 2, gives 6.
                    overlayLayoutParams.bottomMargin = (containerLayoutParams?.bottomMargin
                            ?: 0) + layoutParams.bottomMargin - when (label.visibility) {
                        View.VISIBLE -> {
                            // compensate difference between overlay image and label heights
                            (view.measuredHeight - label.measuredHeight) / 2
                        }
                        else -> 0
                    }

                    view.layoutParams = overlayLayoutParams
                    view.translationX = -overlayLayoutParams.rightMargin.toFloat()
                    view.translationY = -overlayLayoutParams.bottomMargin.toFloat()

                    // Leaves room to the label's right for the overlay's width plus 8dp.
                    layoutParams.rightMargin = view.measuredWidth + 8.dpToPx(context)

                    label.layoutParams = layoutParams
                }
            }
        }
    }

    private fun postOverlayLayout() {
        // Posted so the overlay and label have measured sizes when the margins are computed.
        itemView.post {
            adjustOverlayLayout()
        }
    }

    override fun showLoading() {
        super.showLoading()
        // The overlay hides with the content while loading and returns in showContent.
        overlayImage?.visibility = View.INVISIBLE
    }

    override fun showContent() {
        super.showContent()
        overlayImage?.visibility = View.VISIBLE
    }

    override fun bindAd(ad: InteractedMyTargetAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader) {
        // Switching first makes super.bind fill the views of the layout that matches the ad.
        switchFormat(if (ad.isVideo) Format.VIDEO else Format.IMAGE)
        super.bind(ad, imageDownloader, imageLoader)
        disclaimerDelegate?.bind(ad)
        // rootView, the texts, image and label are passed as interactive views, with mediaView as
        // the media slot.
        ad.registerView(
                rootView,
                interactiveViews,
                mediaView
        )
        postOverlayLayout()
        mediaView?.setBackgroundColor(ContextCompat.getColor(context, R.color.a))
    }

}
