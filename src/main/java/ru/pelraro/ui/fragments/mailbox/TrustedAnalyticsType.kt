package ru.pelraro.ui.fragments.mailbox

/**
 * The actions on letters from trusted (official) senders that are reported to analytics.
 */
sealed class TrustedAnalyticsType {
    object MarkAsRead : TrustedAnalyticsType()
    object MarkAsUnread : TrustedAnalyticsType()
    object Spam : TrustedAnalyticsType()
    object Archive : TrustedAnalyticsType()
    object Delete : TrustedAnalyticsType()
}
