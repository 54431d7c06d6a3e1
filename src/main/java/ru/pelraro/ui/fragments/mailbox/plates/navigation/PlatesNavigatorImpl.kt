/*
 * Opens payment links from an application context, either in the in-app PaymentActivity, which
 * gets the URL as an extra, or in a custom browser tab. Both ways add FLAG_ACTIVITY_NEW_TASK,
 * which Android requires when starting an activity from a non-activity context.
 */
package ru.pelraro.ui.fragments.mailbox.plates.navigation

import android.content.Context
import android.content.Intent
import ru.pelraro.ui.webview.PaymentActivity
import ru.pelraro.webcomponent.chrometabs.CustomTab

internal open class PlatesNavigatorImpl(appContext: Context) : PlatesNavigator {
    private val context: Context = appContext

    override fun openPaymentPage(url: String) {
        with(Intent(context, PaymentActivity::class.java)) {
            putExtra("extra_url", url)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    override fun openInCustomTab(url: String) {
        CustomTab(url)
            .setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .open(context)
    }
}
