/*
 * Holder base that adds disclaimer handling on top of the standard banner binding, delegating the
 * disclaimer label and overlay to a DisclaimerDelegate.
 */
package ru.pelraro.ads.ui.folder.holders

import android.view.View
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter

internal abstract class DisclaimerFolderBannerHolder
constructor(itemView: View,
            bannerActionListener: BannerActionListener,
            designConfig: AdConfiguration.DesignConfig)
    : BaseFolderBannerHolder(itemView, bannerActionListener) {

    // Wrapping adContainer in lazy defers reading that open property until the delegate first
    // needs it, rather than during construction.
    protected open val disclaimerDelegate = DisclaimerDelegate(this, designConfig, lazy { adContainer })

    override fun bind(model: BannersAdapter.FolderBannerModel) {
        // Base binding runs first, then the disclaimer label is filled from the same model.
        super.bind(model)
        disclaimerDelegate.bind(model)
    }

}
