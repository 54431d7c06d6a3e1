package ru.pelraro.interactor

import android.content.Context
import ru.pelraro.logic.content.MailFeature

/**
 * Whether the current account may use a feature; the named ones are read as properties.
 */
interface FeatureSupportProvider {
    val isMarusiaSupported: Boolean
    val isCallsAccountMenuSupported: Boolean
    val isVkWidgetSupported: Boolean
    val isCallsP2pOutgoingSupported: Boolean
    val isCalendarSupported: Boolean
    val isPaymentCenterInAccountMenuSupported: Boolean
    val isMiniAppsCatalogSupported: Boolean
    val isTodoSupported: Boolean
    val isAliasesSupported: Boolean
    val isUnpaidBillsSupported: Boolean
    val isCallsPopupSupported: Boolean
    val isManageSubscriptionSupported: Boolean

    fun isFeatureSupported(feature: MailFeature<Context>): Boolean
}
