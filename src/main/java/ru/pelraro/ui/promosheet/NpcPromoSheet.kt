/*
 * Shows a bottom-drawer promo that invites the user to change their password. The title comes from
 * a string resource and the subtitle from the text passed to newInstance. The sheet sends an
 * analytics event when shown. When the user agrees, the base class handles the click first, then
 * the change-password settings screen opens and a second analytics event is sent.
 */
package ru.pelraro.ui.promosheet

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.resolveColorAttr

@LogConfig(logTag = "NpcPromoSheet")
class NpcPromoSheet : BottomDrawerPromoSheet(), PromoSheet {

    private fun getLogoLayoutId(): Int = R.layout.npc_promo_sheet_logo

    override fun setupLogoContainer(logoContainer: ViewGroup) {
        layoutInflater.inflate(getLogoLayoutId(), logoContainer, true)
    }

    override fun getAgreeButtonText(): Int = R.string.promo_npc_button

    override fun getCloseButtonColor(): Int {
        return requireContext().resolveColorAttr(R.attr.vkuiColorIconPrimary)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log.d("Npc PromoSheet showing")
        MailAppDependencies.analytics(context).onNpcPromoSheetShown()
    }

    /**
     * The subtitle is read back from the arguments bundle, and only newInstance writes the
     * EXTRA_SUBTITLE entry, so sheets should be created through it.
     */
    override fun getSubtitleText(): Spannable = SpannableStringBuilder(
        arguments?.getString(EXTRA_SUBTITLE)
    )

    override fun getTitleText(): Spannable {
        val text = getString(R.string.promo_npc_title)
        return SpannableStringBuilder(text)
    }

    /**
     * The order is base-class handling, then navigation to the change-password screen, then the
     * click analytics event.
     */
    override fun onAgreeClicked() {
        super.onAgreeClicked()
        log.d("Click button with Change Password")
        SettingsNavigator
            .openChangePassword(requireActivity())
            .navigate()
        MailAppDependencies.analytics(context).onNpcPromoSheetClickChangePass()
    }

    companion object {
        private val log = Log.getLog(NpcPromoSheet::class.java)
        private const val EXTRA_SUBTITLE = "extra_npc_subtitle"
        /**
         * The subtitle is stored in the fragment arguments, not in a field, so the system restores
         * it when it recreates the fragment.
         */
        fun newInstance(subtitle: String): NpcPromoSheet {
            return NpcPromoSheet().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_SUBTITLE, subtitle)
                }
            }
        }
    }
}
