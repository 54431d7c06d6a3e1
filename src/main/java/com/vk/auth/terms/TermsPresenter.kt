package com.vk.auth.terms

/** What a screen showing the terms note does when the user acts on it. */
interface TermsPresenter {

    /** Whether the user has accepted the terms. */
    var termsAreConfirmed: Boolean

    fun onTermsLinkClick()

    fun onPrivacyLinkCLick()
}
