/*
 * Base view holder for folder banner items. It looks up its text and container views lazily and
 * switches between a loading state and a content state. Binding a model always switches to the
 * content state before filling in the texts.
 */
package ru.pelraro.ads.ui.folder.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.NewBannerStylist

abstract class BaseFolderBannerHolder
constructor(itemView: View, actionListener: BannerActionListener) : FolderBannerHolder(itemView, actionListener) {

    // Each view is looked up by id only on first access. The properties are open, so subclasses
    // can supply other views.
    open val label: TextView by lazy { itemView.findViewById<TextView>(R.id.label) }
    // Declared nullable, so bind skips the title on layouts that have no such view.
    open val title: TextView? by lazy { itemView.findViewById<TextView>(R.id.title) }
    open val description: TextView by lazy { itemView.findViewById<TextView>(R.id.description) }
    open val cta: TextView by lazy { itemView.findViewById<TextView>(R.id.cta) }
    open val adContainer: ViewGroup by lazy { itemView.findViewById<ViewGroup>(R.id.ad_container) }
    open val loadingContainer: View by lazy { itemView.findViewById<View>(R.id.loading_container) }

    override fun showLoading() {
        super.showLoading()
        loadingContainer.visibility = View.VISIBLE
        // Using INVISIBLE rather than GONE keeps the ad container's space in the layout while
        // loading.
        adContainer.visibility = View.INVISIBLE
    }

    override fun showContent() {
        super.showContent()
        loadingContainer.visibility = View.GONE
        adContainer.visibility = View.VISIBLE
    }

    open fun bind(model: BannersAdapter.FolderBannerModel) {
        showContent()
        title?.text = model.title
        description.text = model.description
        cta.text = NewBannerStylist.formatCallToAction(model.callToAction)
        // The label is rewritten only when ageRestrictions is non-null and non-empty; otherwise it
        // keeps the text it already had. For "18+", the label becomes the advertising string, a
        // space, then "18+".
        model.ageRestrictions?.takeIf { it.isNotEmpty() }?.let {
            val adRestrictions = context.resources.getString(R.string.advertising)
            label.text = "$adRestrictions ${model.ageRestrictions}"
        }
    }
}
