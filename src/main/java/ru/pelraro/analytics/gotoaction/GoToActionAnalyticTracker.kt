package ru.pelraro.analytics.gotoaction

/**
 * Reports the go-to-action button of the mail list: each shown button once, and every click.
 */
interface GoToActionAnalyticTracker {
    fun sendGoToActionButtonInMailsListShown(messageId: String)

    fun sendGoToActionButtonInMailsListClicked(messageId: String)
}
