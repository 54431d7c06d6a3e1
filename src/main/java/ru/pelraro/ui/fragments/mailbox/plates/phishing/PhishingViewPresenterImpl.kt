/*
 * Relays each plate action to the view callback and then logs its analytics event. It also adds or
 * removes the plate through the plate owner and logs a shown event on each attach.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class PhishingViewPresenterImpl(private val view: PhishingViewPresenter.View,
                                private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
                                private val analytics: MailAppAnalytics) : PhishingViewPresenter {

    override fun onDelete() {
        view.onDelete()
        analytics.onPhishingPlateClickDelete()
    }

    override fun onAbout() {
        view.onAbout()
        analytics.onPhishingPlateClickAbout()
    }

    override fun onSpam() {
        view.onSpam()
        analytics.onPhishingPlateClickSpam()
    }

    override fun onNotSpam() {
        view.onNotSpam()
        analytics.onPhishingPlateClickNotSpam()
    }

    /**
     * The parameter shadows the view field, so the PhishingView itself, not the callback, is
     * passed to the plate owner.
     */
    fun attach(view: PhishingView) {

        plateViewOwner.addPlateView(view)
        analytics.onPhishingPlateShown()
    }

    fun detach(view: PhishingView) {
        plateViewOwner.removePlateView(view)
    }
}
