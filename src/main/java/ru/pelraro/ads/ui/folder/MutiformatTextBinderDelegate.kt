/*
 * Sets the title and call-to-action of a multiformat holder. The title and description share three
 * lines: a long title takes two lines and the description one, and otherwise the reverse.
 */
package ru.pelraro.ads.ui.folder

import android.view.View
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.holders.MultiformatHolder
import ru.pelraro.ads.utils.SystemUtils

internal object MutiformatTextBinderDelegate {
    fun bindText(
        model: BannersAdapter.FolderBannerModel,
        holder: MultiformatHolder,
        designConfig: AdConfiguration.DesignConfig,
        maxTitleLineLength: Int
    ) {
        val title = model.title
        val lenthOfTitle = title.length
        val isTabletOrPortrait =
            SystemUtils.isTabletOrPortrait(holder.itemView.context)
        val isTablet: Boolean = SystemUtils.isTablet(holder.itemView.context)
        // Two title lines are used only when the title reaches maxTitleLineLength and either
        // isTablet is true or isTabletOrPortrait is false. For example, with a max of 30, a
        // 35-character title, isTablet false and isTabletOrPortrait true, the title gets 1 line
        // and the description 2.
        if (lenthOfTitle >= maxTitleLineLength && (isTablet || !isTabletOrPortrait)
        ) {
            holder.title.setMaxLines(2)
            holder.description.setMaxLines(1)
        } else {
            holder.title.setMaxLines(1)
            holder.description.setMaxLines(2)
        }
        holder.title.text = title
        // The CTA button is shown here when enabled and present, and hidden otherwise, so a
        // reused holder does not keep an earlier VISIBLE state.
        if (designConfig.isButtonForMtMultiformatEnabled && model.callToAction.length > 0) {
            holder.cta.visibility = View.VISIBLE
            holder.cta.text =
                NewBannerStylist.formatCallToAction(model.callToAction)
        } else {
            holder.cta.visibility = View.GONE
        }
    }
}
