package ru.pelraro.ui.fragments.mailbox.plates.navigation

/**
 * Opens the pages that payment plates lead to.
 */
interface PlatesNavigator {
    fun openPaymentPage(url: String)
    fun openInCustomTab(url: String)
}
