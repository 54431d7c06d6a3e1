/*
 * Drives the bonus menu section. When the section is shown, it subscribes once to current-account
 * info and asks for a refresh; each emission then checks the bonus manager again to show or hide
 * the promo. A click hides the badge, dismisses the promo and opens the bonus list, in that order.
 * Highlight changes go only to analytics, through a private wrapper.
 */
package ru.pelraro.ui.bonus.presenter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.bonus.BonusManager

class BonusSectionPresenterImpl(
    interactorFactory: InteractorFactory,
    analytics: MailAppAnalytics,
    private val view: BonusSectionPresenter.View,
    private val bonusManager: BonusManager
) : BonusSectionPresenter {
    private val accountInteractor = interactorFactory.createCurrentAccountStateInteractor()
    private val analytics = BonusSectionAnalytics(analytics)
    /**
     * Guards against registering a second observer when the section is shown again; it is never
     * reset.
     */
    private var isObserving = false

    override fun onSectionShown() {
        // Each account info emission refreshes the section; the observer is registered only once.
        if (!isObserving) {
            isObserving = true
            accountInteractor.accountInfoChannel.observe({
                this.updateSection(it.login, it.firstName, it.lastName)
            })
        }
        // Asks for fresh account data, which arrives through the observer registered above.
        accountInteractor.refreshAccountInfo()
    }

    /**
     * Shows the promo with the manager's current promoInfo when hasPromo is true, otherwise hides
     * it.
     */
    private fun updateSection(login: String?, firstName: String?, lastName: String?) {
        val checkStatusFuture = bonusManager.hasPromo()
        if (checkStatusFuture) {
            view.showPromo(bonusManager.promoInfo)
        } else {
            view.hidePromo()
        }
    }

    override fun setHighlighted(isHighlighted: Boolean) {
        analytics.trackOfflineOpened(isHighlighted)
    }

    override fun onClicked() {
        view.hideBadge()
        bonusManager.dismissPromo()
        view.openBonusList()
    }

    private class BonusSectionAnalytics constructor(private val analytics: MailAppAnalytics) :
        BonusSectionPresenter.Analytics {
        fun trackOfflineOpened(highlighted: Boolean) {
            analytics.sendBonusOfflineOpenedAnalytic(highlighted)
        }
    }
}
