package ru.pelraro.webcomponent.chrometabs

import android.content.Context

/**
 * Opens the url in a custom tab, or in the browser when no custom tab can be shown.
 */
class CustomTabDelegateImpl(private val context: Context) : CustomTabDelegate {

    override fun openUrl(url: String) {
        CustomTab(url).open(context)
    }
}
