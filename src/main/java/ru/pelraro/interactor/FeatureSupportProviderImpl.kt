/*
 * Answers whether individual mail features are enabled by asking the DataManager on every read,
 * passing the stored Context each time. Nothing is cached, so each read reflects the DataManager's
 * state at that moment. isFeatureSupported does the same check for any feature passed in.
 */
package ru.pelraro.interactor

import android.content.Context
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature

internal class FeatureSupportProviderImpl(private val dataManager: DataManager,
                                          private val context: Context
) : FeatureSupportProvider {
    /**
     * Each property maps to exactly one MailFeature constant. A new flag needs its own getter that
     * passes its constant and the context in the same way.
     */
    override val isMarusiaSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.marusia, context)
    override val isCallsAccountMenuSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.callsAccountMenu, context)
    override val isVkWidgetSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.vkWidget, context)
    override val isCallsP2pOutgoingSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.callsP2pOutgoing, context)
    override val isCalendarSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.calendar, context)
    override val isPaymentCenterInAccountMenuSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.paymentCenterInAccountMenu, context)
    override val isMiniAppsCatalogSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.miniAppsCatalog, context)
    override val isTodoSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.todo, context)
    override val isAliasesSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.aliases, context)
    override val isUnpaidBillsSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.unpaidBills, context)
    override val isCallsPopupSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.callsPopup, context)
    override val isManageSubscriptionSupported: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.manageSubscription, context)

    /**
     * Covers features that have no dedicated property. The feature must be typed on Context,
     * because the stored context is what gets passed along with it.
     */
    override fun isFeatureSupported(feature: MailFeature<Context>): Boolean {
        return dataManager.isFeatureEnabled(feature, context)
    }
}
