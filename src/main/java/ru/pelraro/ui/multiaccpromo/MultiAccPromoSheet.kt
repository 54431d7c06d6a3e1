/*
 * A promo bottom sheet offering to add a second account, filling the logo, title, subtitle and
 * button slots of BottomDrawerPromoSheet. The email promo flag travels in the fragment arguments
 * set by newInstance, so it outlives recreation, and is read back each time analytics is reported.
 * Agreeing starts the account manager's add-account flow for the app's account type, with an
 * option that marks this promo as the origin.
 */
package ru.pelraro.ui.multiaccpromo

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet
import ru.pelraro.ui.promosheet.PromoSheet

/**
 * The sheet that offers a second account; agreeing starts adding an account, as the account
 * menu's add button does. Its showing and the agree click go to analytics as the plain or the
 * email ("extra") promo.
 */
class MultiAccPromoSheet : BottomDrawerPromoSheet(), PromoSheet {

    /**
     * Read from the arguments on each access; requireArguments throws when the sheet was made
     * without arguments, so newInstance is the way to create it.
     */
    private val isEmailPromo: Boolean
        get() = requireArguments().getBoolean(EXTRA_EMAIL_PROMO)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reported on each view creation, so a recreated view reports the showing again.
        MailAppDependencies.analytics(context).onMultiAccPromoShown(isEmailPromo)
    }

    override fun setupLogoContainer(logoContainer: ViewGroup) {
        layoutInflater.inflate(R.layout.multiacc_promo_sheet_logo, logoContainer, true)
    }

    override fun getAgreeButtonText(): Int = R.string.promo_multiacc_button

    override fun getTitleText(): Spannable = SpannableStringBuilder(getString(R.string.promo_multiacc_title))

    override fun getSubtitleText(): Spannable = SpannableStringBuilder(getString(R.string.promo_multiacc_subtitle))

    override fun onAgreeClicked() {
        // The base handling runs first, then the click is reported and the add-account request is
        // made.
        super.onAgreeClicked()
        MailAppDependencies.analytics(context).onMultiAccPromoTryClicked(isEmailPromo)
        val activity = requireActivity()
        Authenticator.getAccountManager(activity)
            .addAccount("com.my.mail", "ru.pelraro", null, Bundle().apply {
                putString("extra_login_from", "MultiAccPromo")
            }, activity, null, null)
    }

    companion object {
        private const val EXTRA_EMAIL_PROMO = "extra_email_promo"

        /**
         * Puts the flag into the arguments so that isEmailPromo can read it later.
         */
        fun newInstance(isEmailPromo: Boolean): MultiAccPromoSheet = MultiAccPromoSheet().apply {
            arguments = Bundle().apply { putBoolean(EXTRA_EMAIL_PROMO, isEmailPromo) }
        }
    }
}
