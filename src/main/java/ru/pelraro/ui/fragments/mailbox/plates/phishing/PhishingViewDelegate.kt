/*
 * Owns the phishing plate for one message: shouldShow gates it, show builds and attaches it, and
 * hide removes it. It also serves as the presenter's view callback, so a tap travels from
 * PhishingView through PhishingViewPresenterImpl back here. For most actions the plate is removed
 * here before the PhishingOwner is asked to act.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing

import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class PhishingViewDelegate(private val activity: FragmentActivity,
                           plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
                           private val phishingOwner: PhishingOwner) : PhishingViewPresenter.View {

    /**
     * Read once at construction, so later configuration changes do not reach this delegate.
     */
    private val config = ConfigurationRepository.from(activity).getConfiguration().phishingConfig
    private val analytics = MailAppDependencies.analytics(activity)
    private val presenter = PhishingViewPresenterImpl(this, plateViewOwner, analytics)

    private val viewLazy = lazy {
        createView()
    }

    private fun createView(): PhishingView {
        // Header info is read only when the view is first created, so the choice between delete
        // and spam stays fixed for this delegate's lifetime. Missing header info gives a null
        // folder id, and with it the spam action.
        val folderId = phishingOwner.getHeaderInfo()?.folderId
        // messages in this folder get a delete button instead of "mark as spam"
        val isSpam = folderId == 950L
        return PhishingView(activity).apply {
            presenter = this@PhishingViewDelegate.presenter
            textVariant = config.plateTextVariant
            setShowDeleteAction(isSpam)
        }
    }

    interface PhishingOwner {

        fun onNotSpamRequested()
        fun onAboutRequested()
        fun onSpamRequested()
        fun onDeleteRequested()
        fun getHeaderInfo(): HeaderInfo?
        fun getMessageContent(): MailMessageContent?
    }

    override fun onNotSpam() {
        hide()
        phishingOwner.onNotSpamRequested()
    }

    /**
     * Unlike the other actions, this one leaves the plate on screen.
     */
    override fun onAbout() {
        phishingOwner.onAboutRequested()
    }

    override fun onSpam() {
        hide()
        phishingOwner.onSpamRequested()
    }

    override fun onDelete() {
        hide()
        phishingOwner.onDeleteRequested()
    }

    fun show() {

        view.buildLayout()
        presenter.attach(view)
    }

    fun shouldShow(): Boolean {
        val info = phishingOwner.getHeaderInfo()
        val isPlateClosed = PhishingProvider.isPlateClosed(activity, info?.mailMessageId)
        // Null content or a null flag counts as not phishing. With no header info the message id
        // is null, so the closed check reports false.
        return phishingOwner.getMessageContent()?.isMaybePhishing == true &&
                config.isPlateEnabled && !isPlateClosed
    }

    fun hide() {
        presenter.detach(view)
    }

    private val view: PhishingView
        get() = viewLazy.value
}
