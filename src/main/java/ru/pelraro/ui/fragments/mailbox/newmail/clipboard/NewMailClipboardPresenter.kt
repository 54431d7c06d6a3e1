/*
 * Contract between the clipboard suggest logic and its screen. The presenter side takes user
 * actions, requests and Bundle state. View shows or removes the email chip and paste snackbar,
 * supplies clipboard and keyboard info, and puts the chosen text into the message.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.os.Bundle

interface NewMailClipboardPresenter {

    fun applyEmailSuggest(textInSuggest: String)

    fun applyTextSuggest(textInSuggest: String)

    fun dismissEmailSuggest(textInSuggest: String, automatically: Boolean)

    fun requestTextSuggest()

    fun requestSuggest()

    fun disableSuggest()

    fun dismissTextSuggest(textInSuggest: String, automatically: Boolean)

    fun onDestroy()

    fun restoreState(state: Bundle?)

    fun saveState(state: Bundle?)

    interface View {

        fun showEmailSuggest(email: String)

        fun showPasteSnackbar(text: String)

        fun dismissSnackbar()

        fun getClipboardRepository(): ClipboardRepository

        fun removeSuggestView()

        fun replaceText(textToInsert: String)

        fun insertText(textToInsert: String)

        fun getDefaultInputMethod(): String?
    }
}
