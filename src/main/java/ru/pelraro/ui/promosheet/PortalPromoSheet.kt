/*
 * Bottom-drawer promo that invites the user to switch to portal mode, optionally for a specific
 * target app id passed to the constructor. The id is kept in the fragment arguments. Title and
 * subtitle come from string resources, and showing the sheet sends an analytics event. Agreeing
 * activates portal mode through the PortalManager found by Locator.
 */
package ru.pelraro.ui.promosheet

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.portal.PortalManager
import ru.pelraro.utils.Locator

class PortalPromoSheet @JvmOverloads constructor(
    activateAppId: String? = null
) : BottomDrawerPromoSheet() {

    /**
     * Only a non-null id writes arguments. With the default constructor the arguments are left
     * untouched, so getTargetAppId returns null.
     */
    init {
        if (activateAppId != null) {
            arguments = Bundle().apply { putString(TARGET_APP_ID_EXTRA, activateAppId) }
        }
    }

    @LayoutRes
    private fun getLogoLayoutId(): Int {
        return R.layout.portal_promo_logo_container
    }

    private fun getTargetAppId() = arguments?.getString(TARGET_APP_ID_EXTRA)

    override fun setupLogoContainer(logoContainer: ViewGroup) {
        layoutInflater.inflate(getLogoLayoutId(), logoContainer, true)
    }

    override fun getAgreeButtonText(): Int = R.string.portal_promo_sheet_button

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MailAppDependencies.analytics(context).onPortalModePromoDialogShown()
    }

    override fun getSubtitleText(): Spannable {
        return SpannableStringBuilder(requireContext().getString(R.string.portal_promo_sheet_subtitle))
    }

    override fun getTitleText(): Spannable {
        return buildHighlightedText(R.string.portal_promo_sheet_useful, R.string.portal_promo_sheet_title)
    }

    override fun onAgreeClicked() {
        super.onAgreeClicked()

        val portalManager = Locator.locate(activity, PortalManager::class.java)
        // A non-empty target id activates portal mode for that app; also passes the id through, so
        // the elvis branch is skipped. A null or empty id falls through to the no-argument
        // activation.
        getTargetAppId()?.takeIf { it.isNotEmpty() }?.also { portalManager.activatePortalMode(it) }
            ?: portalManager.activatePortalMode()
    }

    companion object {
        private const val TARGET_APP_ID_EXTRA = "target_app_id"
    }
}
