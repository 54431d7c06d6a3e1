/*
 * Shows a bottom-sheet promo for the meta-thread sorting feature and reports how the user
 * interacts with it to analytics. The base sheet calls the overridden getters to fill in the logo,
 * title, subtitle and agree button. onViewCreated then wires up the subtitle link, the two buttons
 * and a bottom-sheet state listener. The isUserDragging flag is shared between that listener,
 * which sets it on a drag, and the button handlers, which clear it before collapsing, so that only
 * hides after a drag count as swipe-outs. The Lottie view is looked up after the listener is
 * registered and is replayed on each collapse.
 */
package ru.pelraro.ui.dialogs.metathreadpromo

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.resolveColorAttr

@LogConfig(logLevel = Level.D, logTag = "MetaThreadsPromoSheet")
internal class MetaThreadsPromoSheet : BottomDrawerPromoSheet(), PromoSheet {
    private val log = Log.getLog(MetaThreadsPromoSheet::class.java)

    /**
     * Set on STATE_DRAGGING and cleared by either button handler; it is read only when the sheet
     * becomes hidden.
     */
    private var isUserDragging = false
    /**
     * Null until onViewCreated finds it; the collapsed-state callback uses a safe call, so a
     * collapse reported before the lookup plays nothing.
     */
    private var animationView: LottieAnimationView? = null

    @get:LayoutRes
    private val logoLayoutResId: Int
        get() = R.layout.metathreads_promo_logo

    override fun setupLogoContainer(logoContainer: ViewGroup) {
        // attachToRoot is true, so the inflated logo is added straight into the container that the
        // base sheet supplies.
        layoutInflater.inflate(logoLayoutResId, logoContainer, true)
    }

    @StringRes
    override fun getAgreeButtonText(): Int = R.string.metathreads_thanks

    override fun getCloseButtonColor(): Int = requireContext().resolveColorAttr(R.attr.vkuiColorIconPrimary)

    override fun getSubtitleText(): Spannable {
        val linkText = getString(R.string.metahreads_promo_disable_link)
        val subtitle = getString(R.string.metahreads_promo_subtitle)

        // The link text must occur inside the subtitle. The span covers its first occurrence, from
        // clickStart up to but not including clickEnd.
        val clickStart = subtitle.indexOf(linkText)
        val clickEnd = clickStart + linkText.length

        return SpannableStringBuilder(subtitle).apply {
            setSpan(
                object : ClickableSpan() {

                    override fun onClick(widget: View) {
                        // Collapses the sheet first, then records the settings-open event and
                        // navigates to the smart sort settings screen.
                        collapse()

                        val analytics = MailAppDependencies.analytics(context)
                        analytics.onMetaThreadsPromoSettingsOpened()

                        SettingsNavigator
                            .openSmartSort(requireActivity())
                            .navigate()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Draws the link in the accent text colour with no underline, replacing
                        // the default link styling of ClickableSpan.
                        ds.color = requireContext().resolveColorAttr(R.attr.vkuiColorTextAccent)
                        ds.isUnderlineText = false
                    }
                },
                clickStart,
                clickEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun getTitleText(): Spannable = SpannableString(getString(R.string.metathreads_promo_title))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the subtitle link would not respond.
        subtitle.movementMethod = LinkMovementMethod.getInstance()
        val applicationContext = requireContext().applicationContext
        val analytics = MailAppDependencies.analytics(applicationContext)
        // Both handlers go through the companion functions and share one analytics instance built
        // from the application context.
        closeButton.setOnClickListener { onCloseButtonClick(this, analytics, it) }
        agreeButton.setOnClickListener { onThanksButtonClick(this, analytics, it) }
        addBottomSheetCallback {
            setOnStateChangedListener { _, newState ->
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // Replays the logo animation each time the sheet settles in the collapsed
                        // state.
                        animationView?.playAnimation()
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Only a hide that follows a user drag counts as a swipe-out
                        if (isUserDragging) {
                            analytics.onMetaThreadsPromoSwipedOut()
                        }
                    }
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        // Stays true unless a button handler clears it, so a later hide is
                        // reported as a swipe-out.
                        isUserDragging = true
                        log.d("User being dragged MetaThreads Promo")
                    }
                }
            }
        }
        animationView = view.findViewById(R.id.animation_view)
        val analytics1 = MailAppDependencies.analytics(context)
        // Reported once per view creation, after the listeners have been set up.
        analytics1.onMetaThreadsPromoShown()
    }

    companion object {
        @JvmStatic
        fun onCloseButtonClick(sheet: MetaThreadsPromoSheet, analytics: MailAppAnalytics, view: View) {
            // Clearing the flag before collapse keeps any hide that follows this close from
            // counting as a swipe-out, even after an earlier drag.
            sheet.isUserDragging = false
            analytics.onMetaThreadsPromoCloseIconClicked()
            sheet.collapse()
        }

        @JvmStatic
        fun onThanksButtonClick(sheet: MetaThreadsPromoSheet, analytics: MailAppAnalytics, view: View) {
            // Same sequence as the close handler, but it records the thanks event.
            sheet.isUserDragging = false
            analytics.onMetaThreadsPromoThanksClicked()
            sheet.collapse()
        }
    }
}
