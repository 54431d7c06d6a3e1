/*
 * Maps rb extras into the text fields that the folder banner views read, turning null text into
 * empty strings.
 */
package ru.pelraro.ads.ui.folder.rb.big

import android.text.TextUtils
import ru.pelraro.ads.R
import ru.pelraro.ads.model.entity.AdRbExtras
import ru.pelraro.ads.ui.folder.BannersAdapter

class RbBigBannerModel(extras: AdRbExtras, holder: RbBigBannerHolder) : BannersAdapter.FolderBannerModel {
    override val title = extras.title ?: ""
    /**
     * A null description falls back to the title: with description null and title "Sale", the
     * result is "Sale".
     */
    override val description = extras.description ?: extras.title ?: ""
    /**
     * A null or empty callToAction falls back to the default string from the holder's context, so
     * "" gives the default and "Buy" stays "Buy".
     */
    override val callToAction = if (TextUtils.isEmpty(extras.callToAction)) {
        holder.context.getString(R.string.default_call_to_action)
    } else {
        extras.callToAction ?: ""
    }
    override val disclaimer = extras.disclaimer
    override val ageRestrictions = extras.ageRestrictions
    override val sponsor = extras.imageUrl
}
