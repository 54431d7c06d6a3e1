/*
 * Fills a multiformat row's text from a native ad and hands its views to the ad. provide runs the
 * base provider first, then sets the subtitle, falling back to the domain when the description is
 * empty. It then builds the age-restriction label and finally registers the root view together
 * with the list from collectViews.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget

import android.annotation.SuppressLint
import android.view.View
import com.my.mail.R
import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd
import ru.pelraro.ui.fragments.adapter.ad.MultiformatContentProvider
import ru.pelraro.ui.fragments.adapter.ad.rb.RbMtMultiformatHolder

internal class MyTargetMultiformatContentProvider(ad: InteractedMyTargetAd) : MultiformatContentProvider(ad) {
    private val targetAd: InteractedMyTargetAd = ad
    /**
     * The root view plus five child views, all passed to registerView in provide.
     */
    private fun collectViews(holder: RbMtMultiformatHolder): List<View> {
        val res = ArrayList<View>()
        res.add(holder.rootView)
        res.add(holder.subTitle)
        res.add(holder.title)
        res.add(holder.moreButton)
        res.add(holder.image)
        res.add(holder.ageRestrictionLabel)
        return res
    }

    @SuppressLint("SetTextI18n")
    override fun provide(holder: RbMtMultiformatHolder) {
        super.provide(holder)
        var description: CharSequence? = targetAd.description
        // The non-null assertion throws if the ad has no description at all; only an empty one
        // falls back to the domain.
        description = if (description!!.isEmpty()) targetAd.domain else description
        holder.subTitle.text = description
        val ageRestriction = targetAd.getAgeRestrictions()
        // The label shows the restriction when there is one, and otherwise the prefix alone.
        val prefix = holder.ageRestrictionLabel.context.resources.getString(R.string.advertising)
        // For example, a restriction of "18+" gives the prefix, a space and "18+".
        if (ageRestriction?.isNotEmpty() == true) {
            holder.ageRestrictionLabel.text = "$prefix ${targetAd.getAgeRestrictions()}"
        } else {
            holder.ageRestrictionLabel.text = prefix
        }
        targetAd.registerView(holder.rootView, collectViews(holder))
    }

}
