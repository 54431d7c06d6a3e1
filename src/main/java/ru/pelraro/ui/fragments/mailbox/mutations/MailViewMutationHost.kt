/*
 * Combines the Host contracts of fourteen mutations, so one implementer can be handed to each of
 * them. OrderMutation is not included because it takes a binder rather than a host.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

interface MailViewMutationHost : TaxiMutation.Host, ReceiptViewMutation.Host, MobilesPaymentViewMutation.Host,
    AbandonedCartViewMutation.Host, FinesViewMutation.Host, MonetaMutation.Host, NotificationFilterPromoMutation.Host,
    CategoryViewMutation.Host, PhishingViewMutation.Host, ParentModeratePlateViewMutation.Host,
    TrustedMailsMutation.Host, MailCategoryFeedbackMutation.Host, PushPromoViewMutation.Host,
    PlateInviteViewMutation.Host
