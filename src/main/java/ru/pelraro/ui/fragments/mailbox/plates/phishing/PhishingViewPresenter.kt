package ru.pelraro.ui.fragments.mailbox.plates.phishing

/**
 * The phishing plate's actions; the presenter passes each to its view, then logs it.
 */
interface PhishingViewPresenter {
    fun onDelete()
    fun onAbout()
    fun onSpam()
    fun onNotSpam()

    interface View {
        fun onDelete()
        fun onAbout()
        fun onSpam()
        fun onNotSpam()
    }
}
