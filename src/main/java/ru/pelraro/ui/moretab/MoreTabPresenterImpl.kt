package ru.pelraro.ui.moretab

import android.accounts.Account

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.Authenticator
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractorImpl
import ru.pelraro.utils.analytics.SessionTracker

/**
 * Builds the more tab's cards from the features the account has: subscriptions, the mini apps
 * catalog, payments (described by the unpaid bills, when known) and calls. Each card reports its
 * showing and its click, counts as an action of the session and opens its destination.
 */
class MoreTabPresenterImpl(
    private val dataManager: DataManager,
    private val listItemsFactory: MoreTabListItemsFactory,
    private val featureProvider: FeatureSupportProvider,
    private val analytics: MailAppAnalytics,
    private val navigator: MoreTabNavigator,
    private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
    private val unpaidBillsFormatter: UnpaidBillsFormatter,
    private val sessionTracker: SessionTracker,
    private val view: MoreTabPresenter.View
) : MoreTabPresenter {

    override fun start() {
        val items = mutableListOf<MoreTabListItem>()
        if (featureProvider.isManageSubscriptionSupported) {
            items.add(listItemsFactory.createManageSubscriptionsItem {
                analytics.moreTabOnCleanMasterClicked()
                sessionTracker.trackAction("CleanMaster")
                navigator.openConfiguredUrl()
            })
            analytics.moreTabCleanMasterShown()
        }
        if (featureProvider.isMiniAppsCatalogSupported) {
            val authorizedInVkConnect = isAuthorizedInVkConnect()
            items.add(listItemsFactory.createMiniAppsItem {
                analytics.moreTabOnMiniAppsCatalogClicked(authorizedInVkConnect)
                sessionTracker.trackAction("MiniApp")
                navigator.openMiniApps()
            })
            analytics.moreTabMiniAppsCatalogShown(authorizedInVkConnect)
        }
        if (featureProvider.isPaymentCenterInAccountMenuSupported) {
            items.add(listItemsFactory.createPaymentsItem(describeUnpaidBills()) {
                analytics.moreTabOnPaymentsClicked()
                sessionTracker.trackAction("Payments")
                navigator.openAlternateUrl()
            })
            analytics.moreTabPaymentsShown()
        }
        if (featureProvider.isCallsAccountMenuSupported) {
            items.add(listItemsFactory.createCallsItem {
                analytics.moreTabOnCallsClicked()
                sessionTracker.trackAction("Calls")
                navigator.openCalls()
            })
            analytics.moreTabCallsShown()
        }
        analytics.moreTabShown(items.size)
        if (items.isEmpty()) {
            view.showEmptyState()
        } else {
            view.showItems(items)
        }
    }

    /**
     * Null (no description line) without the unpaid bills feature, without an account or without
     * stored bills.
     */
    private fun describeUnpaidBills(): String? {
        if (!featureProvider.isUnpaidBillsSupported) return null
        val login = dataManager.currentToken ?: return null
        return unpaidBillsInfoProvider.getUnpaidBillsInfo(login)?.let { unpaidBillsFormatter.describeUnpaidBills(it) }
    }

    /**
     * The current account is bound to VK (the VK bind screen marks the account so).
     */
    private fun isAuthorizedInVkConnect(): Boolean {
        val login = dataManager.currentToken ?: return false
        return Authenticator.getAccountManagerWrapper(dataManager.applicationContext)
            .getUserData(Account(login, "com.my.mail"), VkBindInteractorImpl.ACCOUNT_KEY_BOUND_TO_VK) == "true"
    }
}
