/*
 * Builds the four More tab entries: manage subscriptions, mini apps catalog, payments and calls.
 * Each pairs a click action from the caller with a title, its own icon and background drawables
 * and a description. Only the payments entry takes its description from the caller; the others
 * read fixed string resources.
 */
package ru.pelraro.ui.moretab

import android.content.Context
import com.my.mail.R

/**
 * The context is used only to resolve strings; the presenter factory passes the application
 * context.
 */
class MoreTabListItemsFactoryImpl(private val context: Context) : MoreTabListItemsFactory {

    override fun createManageSubscriptionsItem(clickAction: () -> Unit): MoreTabListItem {
        // Strings are resolved when the item is built, so an item keeps its text until the factory
        // is called again.
        val title = context.getString(R.string.mapp_set_manage_subscriptions)
        val description = context.getString(R.string.more_tab_cleanmaster_description)
        return MoreTabListItem(
                onClick = clickAction,
                title = title,
                description = description,
                iconRes = R.drawable.more_tab_cleanmaster,
                backgroundRes = R.drawable.more_tab_cleanmaster_background
        )
    }

    override fun createMiniAppsItem(clickAction: () -> Unit): MoreTabListItem {
        val title = context.getString(R.string.more_tab_miniapps_catalog_title)
        val description = context.getString(R.string.more_tab_miniapps_catalog_description)
        return MoreTabListItem(
                onClick = clickAction,
                title = title,
                description = description,
                iconRes = R.drawable.more_tab_miniapps,
                backgroundRes = R.drawable.more_tab_miniapps_background
        )
    }

    /**
     * The description may be null; the adapter then hides the description row, as it does for a
     * blank one.
     */
    override fun createPaymentsItem(description: String?, clickAction: () -> Unit): MoreTabListItem {
        val title = context.getString(R.string.payments)
        return MoreTabListItem(
                onClick = clickAction,
                title = title,
                description = description,
                iconRes = R.drawable.more_tab_payments,
                backgroundRes = R.drawable.more_tab_payments_background
        )
    }

    override fun createCallsItem(clickAction: () -> Unit): MoreTabListItem {
        val title = context.getString(R.string.calls_title)
        val description = context.getString(R.string.more_tab_calls_description)
        return MoreTabListItem(
                onClick = clickAction,
                title = title,
                description = description,
                iconRes = R.drawable.more_tab_calls,
                backgroundRes = R.drawable.more_tab_calls_background
        )
    }

}
