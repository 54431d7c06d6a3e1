/*
 * Chooses the loader background colour and icon for a web app. Values the app supplies come first,
 * then the IconResources entry whose id matches the app id.
 */
package com.vk.superapp.browser.internal.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import com.vk.superapp.api.dto.app.WebApiApplication

internal object WebAppsUiLoaderUtils {
    private fun isKnownAppId(id: Long): Boolean {
        return IconResourcesEntries.values(3).any { appId ->
            IconResources.getId(appId) == id
        }
    }

    @ColorInt
    fun getBackgroundColor(app: WebApiApplication): Int? {
        // Order: splash screen colour string, then backgroundLoaderColor, then the table colour,
        // else null. A blank string falls through, but a malformed one makes Color.parseColor
        // throw.
        return app.splashScreen?.backgroundColor?.let {
            if (it.isBlank()) null else Color.parseColor(it)
        } ?: app.backgroundLoaderColor ?: when {
            isKnownAppId(app.id) -> IconResourcesEntries.values(3).firstOrNull { appId ->
                IconResources.getId(appId) == app.id
            }?.let {
                IconResources.getColor(it)
            }
            else -> null
        }
    }

    fun getLoaderSvgIcon(app: WebApiApplication): String? {
        // A null or empty loaderIcon counts as missing and falls back to the table icon.
        return if (app.loaderIcon.isNullOrEmpty()) {
            if (isKnownAppId(app.id)) {
                IconResourcesEntries.values(3).firstOrNull { appId ->
                    IconResources.getId(appId) == app.id
                }?.let {
                    IconResources.getIcon(it)
                }
            } else {
                null
            }
        } else {
            app.loaderIcon
        }
    }
}
