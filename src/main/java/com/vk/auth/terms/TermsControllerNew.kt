/*
 * Builds the legal-notes text for a sign-up screen and routes clicks on its links. At construction
 * it attaches a TermsTextController to the given TextView and shows the initial text. Clicks on
 * the two link keys go to the presenter, and any other URL goes to a LegalInfoOpenerDelegate. Call
 * onDestroyView when the view goes away.
 */
package com.vk.auth.terms

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.vk.auth.common.R
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.core.util.lazyUnsafe

internal class TermsControllerNew(
    private val presenter: TermsPresenter,
    legalNotesView: TextView,
    buttonText: String = "",
    underlineLinks: Boolean = true,
    @ColorInt val linksColor: Int = 0,
    private var textProvider: ((String) -> String)? = null
) {

    companion object {
        const val URL_TOS = "service_terms"
        const val URL_PP = "service_policy"
    }

    private val appContext = legalNotesView.context.applicationContext

    /**
     * Created only on the first click on a URL that is not one of the two keys.
     */
    private val legalInfoOpenerDelegate by lazyUnsafe {
        LegalInfoOpenerDelegate(appContext)
    }

    private val termsTextController = TermsTextController(underlineLinks, linksColor) { url ->
        when (url) {
            URL_TOS -> presenter.onTermsLinkClick()
            URL_PP -> presenter.onPrivacyLinkCLick()
            else -> legalInfoOpenerDelegate.handleUrl(url)
        }
    }.apply {
        // Attaching before init runs is needed, because setText does nothing without an attached
        // view.
        onAttachView(legalNotesView)
    }

    init {
        updateText(buttonText)
    }

    fun onDestroyView() {
        termsTextController.onDetachView()
    }

    fun updateText(@StringRes baseText: Int, buttonText: String) {
        // When textProvider is set, its result replaces the resource string completely and
        // baseText is not used.
        termsTextController.setText(textProvider?.invoke(buttonText) ?: appContext.getString(baseText, buttonText))
    }

    fun updateText(buttonText: String) {
        updateText(R.string.vk_auth_sign_up_terms_new, buttonText)
    }

}
