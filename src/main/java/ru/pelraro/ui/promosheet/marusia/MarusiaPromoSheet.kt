/*
 * Bottom-drawer promo sheet that fills the base class's title, subtitle, logo, button label and
 * colors from fixed resources. It reports shown when the view is created, confirm when agree is
 * tapped, and dismissed when the sheet closes without a confirm. Tapping agree also routes a fixed
 * portal URI through the shared router. The confirmed flag links the agree path to the dismiss
 * path, so a confirmed instance never reports a dismissal.
 */
package ru.pelraro.ui.promosheet.marusia

import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet
import ru.pelraro.ui.promosheet.PromoSheet

class MarusiaPromoSheet : BottomDrawerPromoSheet(), PromoSheet {

    /**
     * Parsed once per sheet instance and passed unchanged to the router when agree is tapped.
     */
    private val eventUri: Uri = Uri.parse("portal://Marusia/intent/event?event=mail_promo2022")

    // Set once the user confirms, so the dismissal is not reported afterwards
    private var confirmed: Boolean = false

    private fun getLogoLayoutResId(): Int = R.layout.marusia_promo_popup_logo_container

    private fun setTextColorRes(
        textView: TextView,
        @ColorRes id: Int
    ) {
        textView.setTextColor(ContextCompat.getColor(textView.context, id))
    }

    /**
     * Runs the base dismissal logic first, then reports only if agree was never tapped on this
     * instance.
     */
    override fun onBeforeDismiss() {
        super.onBeforeDismiss()
        if (!confirmed) {
            MailAppDependencies.analytics(context).onMarusiaPromoDismissed()
        }
    }

    override fun getSubtitleText(): Spannable =
        SpannableString(getString(R.string.marusia_promo_popup_subtitle))

    override fun setupLogoContainer(logoContainer: ViewGroup) {
        layoutInflater.inflate(getLogoLayoutResId(), logoContainer, true)
    }

    override fun getTitleText(): Spannable =
        SpannableString(getString(R.string.marusia_promo_popup_title))

    override fun getAgreeButtonText(): Int = R.string.marusia_promo_popup_button_text

    override fun getBackgroundColor(): Int =
        ContextCompat.getColor(requireContext(), R.color.marusia_promo_popup_container_background)

    override fun getAgreeButtonColor(): Int =
        ContextCompat.getColor(requireContext(), R.color.marusia_promo_popup_button_color)

    /**
     * Text colors are applied after the base setup. The shown event fires every time this method
     * runs, not once per sheet.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTextColorRes(title, R.color.marusia_promo_popup_text_color)
        setTextColorRes(subtitle, R.color.marusia_promo_popup_text_color)
        MailAppDependencies.analytics(context).onMarusiaPromoShown()
    }

    /**
     * The flag is set before routing and reporting, so a later dismissal of this instance is not
     * reported.
     */
    override fun onAgreeClicked() {
        super.onAgreeClicked()
        confirmed = true
        Portal.router.route(eventUri)
        MailAppDependencies.analytics(context).onMarusiaPromoConfirmClicked()
    }
}
