/*
 * Persistent mutation that shows the notification filter promo whenever the host reports it as
 * available. Removal is a no-op, so the promo is not hidden by this mutation.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

class NotificationFilterPromoMutation(override val priority: Int, private val host: Host) : Mutation {

    override fun isApplicable(): Boolean = host.isNotificationFilterPromoAvailable()

    override fun apply() {
        host.showNotificationFilterPromo()
    }

    override fun isPersistent(): Boolean = true

    override fun remove() {
        // NO-OP
    }

    interface Host {
        fun isNotificationFilterPromoAvailable(): Boolean

        fun showNotificationFilterPromo()
    }
}
