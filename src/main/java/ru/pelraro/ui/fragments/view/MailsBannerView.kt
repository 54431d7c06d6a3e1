package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.my.mail.R

/**
 * Ad row of the mail list, inflated from a banner layout: its children take their roles by id
 * (title, snippet, install button, domain label, age restrictions, ad choices, avatar) and are laid
 * out in three lines: the title, the snippet, then the install button with the labels.
 */
open class MailsBannerView : AbstractMailsItemView {

    private var title: View? = null
    private var snippet: View? = null
    private var installButton: View? = null
    private var domain: View? = null
    private var ageRestrictions: View? = null
    private var adChoices: View? = null
    private var avatar: View? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        registerChild(child)
    }

    override fun registerChild(child: View) {
        when (child.id) {
            R.id.subject -> title = child
            R.id.snippet -> snippet = child
            R.id.install -> installButton = child
            R.id.label -> domain = child
            R.id.age_restriction_label -> ageRestrictions = child
            R.id.ad_choices_container -> adChoices = child
            com.vk.qr.R.id.checkbox -> avatar = child
            else -> super.registerChild(child)
        }
    }

    fun getTitleView(): View = title!!

    fun setTitleView(view: View) {
        title = view
    }

    fun getSnippetView(): View = snippet!!

    fun getInstallButton(): View = installButton!!

    fun setCallToActionView(view: View) {
        installButton = view
    }

    fun getDomainView(): View = domain!!

    fun setDomainView(view: View) {
        domain = view
    }

    fun getAgeRestrictionsView(): View = ageRestrictions!!

    fun getAdChoicesView(): View? = adChoices

    override fun getAvatarView(): View = avatar!!

    /**
     * The avatar takes the place of the check box in the start column.
     */
    override fun getCheckView(): View? = avatar

    open fun getInstallView(): View? = installButton

    override fun getVisibleViews(): List<View> = listOfNotNull(title, snippet, installButton)

    override fun layoutLines(parentLeft: Int, top: Int): Int {
        var nextTop = layoutLine(parentLeft, top, 0, title)
        nextTop = layoutLine(parentLeft, nextTop, 0, snippet)
        return layoutLine(parentLeft, nextTop, 0, installButton, domain, ageRestrictions, adChoices)
    }

    override fun measureLines(parentWidth: Int) {
        title?.let { measureViewLine(parentWidth, ViewLine.consistsOf(LineElement.of(it).result())) }
        snippet?.let { measureViewLine(parentWidth, ViewLine.consistsOf(LineElement.of(it).result())) }
        val bottom = listOfNotNull(installButton, domain, ageRestrictions, adChoices).map { LineElement.of(it) }
        if (bottom.isNotEmpty()) {
            measureViewLine(parentWidth, ViewLine.consistsOf(*bottom.toTypedArray()))
        }
    }
}
