/*
 * Base bottom-drawer fragment for promo sheets. onViewCreated binds the title, subtitle and three
 * buttons, tints the backgrounds, and fills text and logo from hooks that subclasses override.
 * Button clicks go through listener objects that hold the sheet. The companion's static bridge
 * methods give Java callers access to the click handlers and the private navigation-bar coloring.
 * The navigation bar color is set through a manager and restored in onDestroyView.
 */
package ru.pelraro.ui.promosheet

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.pelraro.ui.R
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.bottomsheet.NavigationBarColorManager
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.SystemUtils

abstract class BottomDrawerPromoSheet : BottomDrawerFragment() {

    override fun getLayoutResId() = R.layout.bottom_drawer_promo_sheet
    /**
     * Lazy because requireContext only works once the fragment is attached. Every getHighlightSpan
     * call returns this same span instance.
     */
    private val foregroundSpan: ForegroundColorSpan by lazy {
        ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.promo_sheet_accent))
    }

    private val navigationBarColorManager = NavigationBarColorManager()

    /**
     * These are assigned in onViewCreated, and reading them earlier throws.
     */
    protected lateinit var title: TextView
    protected lateinit var subtitle: TextView
    protected lateinit var agreeButton: Button
    protected lateinit var closeButton: ImageView
    protected lateinit var secondaryButton: Button

    /**
     * Dismisses without throwing if the fragment state has already been saved.
     */
    override fun popBackStack() = dismissAllowingStateLoss()

    /**
     * Full screen applies only in multi-window mode on a non-tablet device.
     */
    override fun isFullScreen() =  SystemUtils.isMultiWindow(requireContext()) && !SystemUtils.isTablet(requireContext())

    @ColorInt
    protected open fun getBackgroundColor() =
        ContextCompat.getColor(
            requireContext(),
            R.color.promo_sheet_background
        )

    /**
     * Tints the inner container. When a drawer view exists, its background is replaced with the
     * promo drawable and then tinted too.
     */
    private fun setupBackground(rootView: View) {
        //Color tinting
        val bgFrame = rootView.findViewById<View>(R.id.container)
        tintBackground(bgFrame, getBackgroundColor())

        //Background from drawable resources
        val bottomDrawer = getDrawer()
        if (bottomDrawer != null) {
            bottomDrawer.setBackgroundResource(R.drawable.promo_sheet_background)
            tintBackground(bottomDrawer, getBackgroundColor()) //Color tinting
        }
    }

    /**
     * Requires the view to have a background drawable. SRC_IN paints the color only where the
     * drawable is opaque, keeping its shape. Q and later use BlendModeColorFilter, and older
     * releases use the deprecated PorterDuff call.
     */
    private fun tintBackground(view: View, @ColorInt color: Int) {
        if (SdkUtils.isAtLeastQ()) {
            view.background.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            @Suppress("DEPRECATION")
            view.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    @ColorInt
    protected open fun getAgreeButtonColor() = ContextCompat.getColor(requireContext(), R.color.promo_sheet_accent)

    /**
     * Null keeps the text color from the layout.
     */
    protected open fun getAgreeTextColor(): Int? = null

    @StringRes
    abstract fun getAgreeButtonText(): Int

    private fun setupAgreeButton(rootView: View) {
        agreeButton = rootView.findViewById(R.id.button_agree)
        agreeButton.text = requireContext().applicationContext.getString(getAgreeButtonText())
        getAgreeTextColor()?.let {
            agreeButton.setTextColor(it)
        }
        tintBackground(agreeButton, getAgreeButtonColor())
        // Clicks go to a PromoSheetSecondClickListener that holds this sheet.
        agreeButton.setOnClickListener(PromoSheetSecondClickListener(this))
    }

    private fun setupCloseButton(rootView: View) {
        closeButton = rootView.findViewById(R.id.button_close)
        if (shouldShowCloseButton()) {
            closeButton.setOnClickListener(PromoSheetThirdClickListener(this))
            closeButton.visibility = View.VISIBLE
            @Suppress("DEPRECATION")
            closeButton.setColorFilter(getCloseButtonColor())
        } else {
            // GONE means the hidden button takes no layout space.
            closeButton.visibility = View.GONE
        }
    }

    @StringRes
    open fun getSecondaryButtonText(): Int? = null

    @ColorInt
    protected open fun getSecondaryButtonColor() = getAgreeButtonColor()

    @ColorInt
    protected open fun getSecondaryTextColor() = getAgreeTextColor()

    private fun setupSecondaryButton(rootView: View) {
        val secondaryButtonText = getSecondaryButtonText()

        secondaryButton = rootView.findViewById(R.id.button_secondary)

        if (secondaryButtonText != null) {
            secondaryButton.text = requireContext().applicationContext.getString(secondaryButtonText)
            getSecondaryTextColor()?.let {
                secondaryButton.setTextColor(it)
            }
            tintBackground(secondaryButton, getSecondaryButtonColor())
            secondaryButton.setOnClickListener(PromoSheetFirstClickListener(this))
            secondaryButton.visibility = View.VISIBLE
        } else {
            secondaryButton.visibility = View.GONE
        }
    }

    override fun getPeekHeightPercent() = 100

    protected abstract fun setupLogoContainer(logoContainer: ViewGroup)

    /**
     * Highlights only the first occurrence of the highlight string inside the main string, and
     * returns plain text if it is absent. For example, main text "Protect your mail now" with
     * highlight "mail" gives start 13 and end 17.
     */
    protected fun buildHighlightedText(@StringRes highlightingTextResourceId: Int, @StringRes mainTextResourceId: Int): SpannableStringBuilder {
        val mainText = requireContext().applicationContext.getString(mainTextResourceId)
        val highlightedText = requireContext().applicationContext.getString(highlightingTextResourceId)
        val start = mainText.indexOf(highlightedText)
        val end = start + highlightedText.length
        val spannableStringBuilder = SpannableStringBuilder(mainText)

        if (start != -1) {
            // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the highlight color,
            // but not text inserted at its start.
            spannableStringBuilder.setSpan(getHighlightSpan(), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        return spannableStringBuilder
    }

    protected fun getHighlightSpan() = foregroundSpan

    abstract fun getTitleText(): Spannable

    abstract fun getSubtitleText(): Spannable

    @ColorInt
    protected open fun getCloseButtonColor() = ContextCompat.getColor(requireContext(), R.color.promo_sheet_accent)

    protected open fun shouldShowCloseButton() = true

    /**
     * Both default click handlers only collapse the sheet.
     */
    open fun onSecondaryClicked() {
        this.collapse()
    }

    open fun onAgreeClicked() {
        this.collapse()
    }

    override fun onResume() {
        super.onResume()

        // PromoSheetRunnable runs on the main thread after the current message finishes.
        Handler(Looper.getMainLooper()).post(PromoSheetRunnable(this))
        // Collapse an expanded sheet unless in multi-window mode
        getBottomSheetBehavior()?.let { bottomSheetBehavior ->
            if (!SystemUtils.isMultiWindow(requireContext()) &&
                bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Buttons are set up before the title and subtitle text, and the logo container hook comes
     * last. The abstract text hooks run here, so subclasses must be able to build their text once
     * the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = view.findViewById(R.id.title)
        subtitle = view.findViewById(R.id.subtitle)
        setupBackground(view)
        setupAgreeButton(view)
        setupSecondaryButton(view)
        setupCloseButton(view)
        title.text = getTitleText()
        subtitle.text = getSubtitleText()

        setupLogoContainer(view.findViewById(R.id.logo_view))
    }

    override fun onDestroyView() {
        // Restored before super, so requireActivity still finds the attached activity.
        navigationBarColorManager.restoreColor(requireActivity())
        super.onDestroyView()
    }

    private fun applyNavigationBarColor() {
        // requireActivity throws when the fragment is not attached, so the call is skipped then.
        if (isAdded) {
            navigationBarColorManager.setColor(getBackgroundColor(), requireActivity())
        }
    }

    companion object {
        /**
         * JvmStatic lets Java code call these as static methods. bridgeApplyNavigationBarColor is
         * the only route from outside the class to the private applyNavigationBarColor.
         */
        @JvmStatic
        fun bridgeOnSecondaryClicked(sheet: BottomDrawerPromoSheet, view: View) = sheet.onSecondaryClicked()

        @JvmStatic
        fun bridgeOnAgreeClicked(sheet: BottomDrawerPromoSheet, view: View) = sheet.onAgreeClicked()

        /**
         * The close button hides the sheet, which then dismisses itself.
         */
        @JvmStatic
        fun bridgeDismiss(sheet: BottomDrawerPromoSheet, view: View) = sheet.collapse()

        @JvmStatic
        fun bridgeApplyNavigationBarColor(sheet: BottomDrawerPromoSheet) = sheet.applyNavigationBarColor()
    }
}
