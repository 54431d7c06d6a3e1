/*
 * Shows the order plate through an optional binder and logs an analytics event when the plate is
 * actually shown. It keeps the default non-persistent, non-exclusive flags.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.adapter.order.OrderBinder

class OrderMutation(
    override val priority: Int,
    private val binder: OrderBinder?,
    context: Context?
) : Mutation {

    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    /**
     * A null binder makes the mutation never applicable, and apply and remove then do nothing.
     */
    override fun isApplicable(): Boolean = binder?.shouldShowOrder() ?: false

    override fun apply() {
        if (binder?.showOrderPlate() == true) {
            // This fires only when showOrderPlate returns true.
            analytics.onOrderPlateShown()
        }
    }

    override fun remove() {
        binder?.hideOrderPlate()
    }
}
