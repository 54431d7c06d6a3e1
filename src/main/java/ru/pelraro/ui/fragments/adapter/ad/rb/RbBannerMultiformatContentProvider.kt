/*
 * Binds a multiformat ad from the given AdsProvider. The base provider fills the holder first;
 * then the subtitle, the advertising label and the click targets are set here, and every bound
 * view opens the banner.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb

import android.annotation.SuppressLint
import android.view.View
import com.my.mail.R
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.ui.fragments.adapter.ad.MultiformatContentProvider

class RbBannerMultiformatContentProvider(
    private val ad: AdsProvider,
    private val bannerClickListener: View.OnClickListener
) : MultiformatContentProvider(ad) {

    @SuppressLint("SetTextI18n")
    override fun provide(holder: RbMtMultiformatHolder) {
        super.provide(holder)
        holder.subTitle.text = ad.description
        // With ageRestrictions "18+", the label reads the advertising string, a space and "18+".
        // Without it, the plain string is set, so a reused holder keeps no old age mark.
        if (ad.ageRestrictions.isNullOrEmpty().not()) {
            holder.ageRestrictionLabel.text =
                "${holder.ageRestrictionLabel.context.resources.getString(R.string.advertising)} ${ad.ageRestrictions}"
        } else {
            holder.ageRestrictionLabel.text = holder.ageRestrictionLabel.context.resources.getString(R.string.advertising)
        }
        holder.rootView.setOnClickListener(bannerClickListener)
        holder.subTitle.setOnClickListener(bannerClickListener)
        holder.title.setOnClickListener(bannerClickListener)
        holder.moreButton.setOnClickListener(bannerClickListener)
        holder.image.setOnClickListener(bannerClickListener)
        holder.ageRestrictionLabel.setOnClickListener(bannerClickListener)
    }
}
