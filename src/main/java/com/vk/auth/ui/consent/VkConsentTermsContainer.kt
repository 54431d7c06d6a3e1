/*
 * A vertical list of legal-term text views. createLegalTerms picks either HTML links from the
 * custom link provider or two default strings, and gives each string its own TextView driven by a
 * TermsTextController. The controllers are kept so they can be detached when the view leaves the
 * window. urlClickListener has to be assigned before createLegalTerms, because each controller
 * receives it.
 */
package com.vk.auth.ui.consent

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.main.TermsLink
import com.vk.auth.main.TermsTextDelegate
import com.vk.auth.terms.TermsTextController
import com.vk.core.extensions.resolveColor
import com.vk.core.util.FontUtils
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase

internal class VkConsentTermsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the controller for every added text view so onDetachedFromWindow can detach them all.
     */
    private val controllers = mutableSetOf<TermsTextController>()
    private val termsDelegate = TermsTextDelegate()
    private val accentColor = VkThemeHelperBase.resolveColor(context, R.attr.vk_connect_accent)

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, which
     * happens inside addTermViews.
     */
    internal lateinit var urlClickListener: (String) -> Unit

    init {
        orientation = VERTICAL
    }

    private fun addTermViews(htmlTerms: List<String>) {
        htmlTerms.forEachIndexed { index, termString ->
            val textView = TextView(context).apply {
                textSize = 14f
                typeface = FontUtils.robotoRegular(context)
                setTextColor(context.resolveColor(R.attr.vk_text_secondary))
            }

            val controller = TermsTextController(false, accentColor, urlClickListener)
            controller.onAttachView(textView)
            controller.setText(termString)
            controllers.add(controller)

            val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Only views after the first get a 12dp top gap, so the first one sits flush with
                // the container top.
                if (index > 0) {
                    topMargin = Screen.dp(12)
                }
            }
            addView(textView, params)
        }
    }

    fun createLegalTerms(miniApp: Boolean) {
        // Custom links are used only when the delegate reports some and the screen is not a mini
        // app; otherwise the agreement and privacy strings are shown.
        val legalTerms = if (termsDelegate.hasCustomLinks() && !miniApp) {
            termsDelegate.createTermsHtmlLinks()
        } else {
            listOf(
                context.getString(R.string.vk_connect_service_terms_agreement),
                context.getString(R.string.vk_connect_service_terms_privacy)
            )
        }
        // Views are appended, so calling this again adds a second set rather than replacing the
        // first.
        addTermViews(legalTerms)
    }

    override fun onDetachedFromWindow() {
        // Detaches every controller from its text view before the superclass handles the detach.
        controllers.forEach(TermsTextController::onDetachView)
        super.onDetachedFromWindow()
    }

    fun setCustomLinkProvider(customLinkProvider: () -> List<TermsLink>) {
        termsDelegate.setCustomLinkProvider(customLinkProvider)
    }

}
