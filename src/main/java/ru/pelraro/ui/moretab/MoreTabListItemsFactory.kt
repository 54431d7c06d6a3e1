package ru.pelraro.ui.moretab

/**
 * Builds the cards of the more tab, each running the click action it is given.
 */
interface MoreTabListItemsFactory {

    fun createManageSubscriptionsItem(clickAction: () -> Unit): MoreTabListItem

    fun createMiniAppsItem(clickAction: () -> Unit): MoreTabListItem

    fun createPaymentsItem(description: String?, clickAction: () -> Unit): MoreTabListItem

    fun createCallsItem(clickAction: () -> Unit): MoreTabListItem
}
