/*
 * Host contract for the five plate mutations that use AbstractPlateDelegate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

interface ThreadMessagesHost : ReceiptViewMutation.Host, MobilesPaymentViewMutation.Host,
    AbandonedCartViewMutation.Host, FinesViewMutation.Host, MonetaMutation.Host
