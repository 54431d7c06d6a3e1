/*
 * Abstract bottom-drawer promo sheet that reports its lifecycle to a KasperskyViewModel. The model
 * is obtained in onViewCreated from the subclass's promo type and is told onPromoShown at once.
 * Dismissal goes through notifyShown to onPromoDismissed, and the agree button goes through
 * notifyHidden to onPromoEnabledClicked. Subclasses supply the promo type and style tweaks, while
 * the logo, title, subtitle, agree label and background come from here.
 */
package ru.pelraro.kaspersky.promo.backdrop

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup

import ru.pelraro.kaspersky.KasperskyViewImpl
import ru.pelraro.kaspersky.KasperskyViewModel
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.kaspersky.R
import ru.pelraro.march.viewmodel.obtainFragmentViewModel
import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.utils.resolveColorAttr

abstract class BasePromoBackdrop : BottomDrawerPromoSheet(), PromoSheet {

    override fun onBeforeDismiss() {
        super.onBeforeDismiss()
        notifyShown()
    }

    /**
     * Stays null until onViewCreated assigns it, so notifyShown and notifyHidden do nothing if
     * called earlier.
     */
    private var viewModel: KasperskyViewModel? = null
    abstract fun getPromoType(): PromoType

    fun notifyShown() {
        viewModel?.onPromoDismissed()
    }

    fun notifyHidden() {
        viewModel?.onPromoEnabledClicked()
    }

    override fun setupLogoContainer(logoContainer: ViewGroup) {
        layoutInflater.inflate(R.layout.kaspersky_backdrop_promo_logo_layout, logoContainer, true)
    }

    override fun getTitleText(): Spannable {
        // requireContext throws if the sheet is not attached, so this is only safe to call while
        // the sheet is attached.
        return SpannableString(requireContext().applicationContext.getString(R.string.kaspersky_backdrop_promo_title))
    }

    override fun getSubtitleText(): Spannable {
        return SpannableString(requireContext().applicationContext.getString(R.string.kaspersky_backdrop_promo_subtitle))
    }

    override fun getAgreeButtonText(): Int {
        return R.string.kaspersky_backdrop_promo_enable
    }

    override fun getBackgroundColor(): Int {
        return requireContext().resolveColorAttr(R.attr.kaspersky_background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = obtainFragmentViewModel(
            this,
            KasperskyViewModel::class.java,
            KasperskyViewImpl(requireActivity()),
            getPromoType().nameLowercase
        )
        // This runs on every view creation, so a recreated view reports shown again.
        viewModel?.onPromoShown()
    }

    override fun onAgreeClicked() {
        super.onAgreeClicked()
        notifyHidden()
    }
}
