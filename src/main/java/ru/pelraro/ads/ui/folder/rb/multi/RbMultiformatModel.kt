/*
 * Maps rb extras into folder banner text fields for the multiformat layout. Unlike
 * RbBigBannerModel, a null description becomes an empty string here rather than the title.
 */
package ru.pelraro.ads.ui.folder.rb.multi

import android.text.TextUtils
import ru.pelraro.ads.R
import ru.pelraro.ads.model.entity.AdRbExtras
import ru.pelraro.ads.ui.folder.BannersAdapter

class RbMultiformatModel(private val extras: AdRbExtras, holder: RbMultiformatHolder) : BannersAdapter.FolderBannerModel {
    override val title = extras.title ?: ""
    override val description = extras.description ?: ""
    /**
     * A null or empty callToAction is replaced by the default string from the holder's context.
     */
    override val callToAction = if (TextUtils.isEmpty(extras.callToAction)) {
        holder.context.getString(R.string.default_call_to_action)
    } else {
        extras.callToAction ?: ""
    }
    override val disclaimer = extras.disclaimer
    override val ageRestrictions = extras.ageRestrictions
    /**
     * sponsor is a getter, so it reads extras on each access; this is why extras is kept as a
     * property.
     */
    override val sponsor: String? get() = extras.imageUrl
}
