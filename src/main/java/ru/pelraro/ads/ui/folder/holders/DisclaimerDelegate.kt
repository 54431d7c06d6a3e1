/*
 * Shows a legal disclaimer over a banner's ad container. bind shows a clickable label only when
 * the model carries a disclaimer. Clicking that label shows the close and disclaimer views and
 * hides the rest. The overlay hides itself after a configured number of seconds, or earlier when
 * the close icon is clicked. Hiding restores the other children and points the close icon back at
 * dismissing the banner.
 */
package ru.pelraro.ads.ui.folder.holders

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.setOnSingleClickListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.DismissedBy

internal class DisclaimerDelegate
constructor(private val holder: BaseFolderBannerHolder,
            private val designConfig: AdConfiguration.DesignConfig,
            private val adContainer: Lazy<ViewGroup>,
            private val adChoicesViewProvider: () -> View? = { null }) {

    // The click listener is attached once, on first access, which happens in the first bind.
    private val lawInfoLabel by lazy {
        val label = holder.itemView.findViewById<TextView>(R.id.law_info_label)
        setOnSingleClickListener(label) { showDisclaimer() }
        label
    }

    private val lawInfo by lazy {
        holder.itemView.findViewById<TextView>(R.id.law_info).apply {
            // Height is read again each time the disclaimer is shown, so the disclaimer is capped
            // at the ad container's height as laid out at that moment.
            maxHeight = holder.adContainer.height
        }
    }

    private fun hideDisclaimer() {
        adContainer.value.children.forEach { view ->
            if (view.id == R.id.law_info || view.id == R.id.close && !designConfig.showClose) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        }
        adChoicesViewProvider()?.visibility = View.VISIBLE
        // Once the disclaimer is hidden, a visible close icon dismisses the whole banner again.
        if (holder.closeIcon.visibility == View.VISIBLE) {
            setOnSingleClickListener(holder.closeIcon) { holder.actionListener.onBannerDismissed(holder.banner, DismissedBy.ICON_CLICK) }
        }
    }

    // The other children are made INVISIBLE rather than GONE, so the container keeps its height
    // for the disclaimer's max height.
    private fun showDisclaimer() {
        adContainer.value.children.forEach {
            if (it.id == R.id.close || it.id == R.id.law_info) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.INVISIBLE
            }
        }
        adChoicesViewProvider()?.visibility = View.INVISIBLE
        lawInfo.maxHeight = holder.adContainer.height
        // Each show posts its own hide runnable on the main looper. With showDisclaimerDuration
        // set to 5, the hide runs after 5000 ms.
        val handler = Handler(Looper.getMainLooper())
        val action = Runnable { hideDisclaimer() }
        handler.postDelayed(action, designConfig.showDisclaimerDuration * 1000L)
        // While the disclaimer is up, the close icon cancels the pending auto-hide and hides at
        // once instead of dismissing the banner.
        if (holder.closeIcon.visibility == View.VISIBLE) {
            setOnSingleClickListener(holder.closeIcon) {
                handler.removeCallbacks(action)
                hideDisclaimer()
            }
        }
    }

    fun bind(model: BannersAdapter.FolderBannerModel) {
        if (!model.disclaimer.isNullOrEmpty()) {
            lawInfo.text = model.disclaimer
            var text = holder.context.getString(R.string.disclaimer)
            // The label's visibility must be set before this runs. When the label is visible, a "
            // • " suffix separates the disclaimer label from it.
            lawInfoLabel.text = if (holder.label.visibility == View.VISIBLE) "$text • " else text
            lawInfoLabel.visibility = View.VISIBLE
        } else {
            lawInfoLabel.visibility = View.GONE
        }
    }

}
