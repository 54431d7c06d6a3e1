/*
 * Shows a short toast with the generic error text when invoked, and does nothing if the bridge has
 * no context.
 */
package com.vk.superapp.browser.internal.bridges.js

import android.widget.Toast
import com.vk.superapp.browser.R

internal class AdErrorToast(
    private val bridge: JsVkBrowserBridge
) : () -> Unit {

    override fun invoke() {
        bridge.context?.run {
            Toast.makeText(this, getText(R.string.vk_apps_error_has_occured), Toast.LENGTH_SHORT).show()
        }
    }
}
