/*
 * Binds the payments section to an Activity's section list and acts as the presenter's view.
 * attachToHolder must be called before presenter updates can reach the screen, because until then
 * no section or holder exists and updates are dropped. Hiding removes the section from the holder
 * but keeps it. A later description update re-adds it or, if it is still present, asks the holder
 * to update it. Clicks go to the presenter and the session tracker, and the URLs it returns are
 * navigated through the Activity's Navigator.
 */
package ru.pelraro.ui.paymentsection

import android.app.Activity
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker

class PaymentsSectionView(private val activity: Activity,
                          presenterFactory: PresenterFactory)
    : PaymentsSectionPresenter.View {

    private val presenter = presenterFactory.createPaymentsSectionPresenter(this)
    private var sectionHolder: SectionHolder? = null
    private var paymentsOptionSection: PaymentsOptionSection? = null
    /**
     * Tracks whether hideSection removed the section, so the next showDescription adds it back
     * instead of updating it.
     */
    private var sectionRemoved = false

    override fun showDescription(descriptionContent: PaymentsSectionPresenter.DescriptionContent) {
        paymentsOptionSection?.also { section ->
            section.setDescriptionContent(descriptionContent)
            // After a hide, updating alone would leave the section out of the holder, so it is
            // re-added and the flag is cleared.
            if (sectionRemoved) {
                sectionHolder?.addSection(section)
                sectionRemoved = false
            } else {
                sectionHolder?.updateSection(section)
            }
        }
    }

    override fun hideSection() {
        // The section reference is kept after removal, so a later showDescription still updates
        // it and re-adds it to the holder.
        paymentsOptionSection?.also { section ->
            sectionHolder?.removeSection(section)
            sectionRemoved = true
        }
    }

    override fun openUrl(url: String) {
        // The Navigator is resolved from the Activity on each call rather than stored.
        val navigator: Navigator = Locator.from(activity).locate(Navigator::class.java)
        val navigationFuture = navigator.navigate(url)
        val executor = ActivityContextExecutor(activity)
        // The navigation result is observed on the main thread, and pending actions are run in the
        // Activity's context.
        navigationFuture.observe(Schedulers.mainThread(), PendingActionObserver(executor))
    }

    fun attachToHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val infoFactory = OptionItemInfoFactoryCreator.create(activity)
        // Each tap goes to the presenter first and is then recorded as a "Payments" session
        // action.
        val itemInfo = infoFactory.createPaymentsItem {
            presenter.onPaymentClick()
            SessionTracker.getInstance(activity.applicationContext).trackAction("Payments")
        }
        val section = PaymentsOptionSection(activity, itemInfo)
        paymentsOptionSection = section
        // The section is added right away, with no description content, so its row starts with the
        // description hidden until the presenter posts a state.
        sectionHolder.addSection(section)
    }

    fun refresh() {
        presenter.refresh()
    }

    companion object {
        /**
         * The refresh task's entry point: the section asks its presenter again.
         */
        @JvmStatic
        fun runUpdate(view: PaymentsSectionView) = view.refresh()
    }
}
