/*
 * Maps a fixed set of mini-app numeric ids to optional short paths, builds https links on the
 * current VKHost host, and recognises an app from its id or from a URL path.
 */
package com.vk.superapp.browser.internal.utils

import android.net.Uri
import com.vk.api.sdk.VKHost

enum class VkUiAppIds(private val appNumber: Int, val path: String?) {
    APP_ID_UNKNOWN(-1, null),
    APP_ID_VK_PAY_OLD(6217559, "vkpay"),
    APP_ID_VK_PAY(7131443, "vkpay"),
    APP_ID_VK_PAY_LOCAL(7658749, null),
    APP_ID_ACCOUNT(7344294, "account"),
    APP_ID_BLOCKED(6772175, "blocked"),
    APP_ID_COVID_19(7362610, null),
    APP_ID_VK_COMBO(7354476, "vkcombo");

    val id: Long
        get() = appNumber.toLong()

    val value: Int
        get() = appNumber

    fun appLink(): String {
        return "https://${VKHost.getHost()}/${appName()}"
    }

    fun appLinkPath(): String {
        return "https://${VKHost.getHost()}/$path"
    }

    fun appName(): String {
        return "app$appNumber"
    }

    companion object {
        val vkPayId: VkUiAppIds
            get() = APP_ID_VK_PAY_OLD


        fun isVkPayApp(appId: Long): Boolean {
            // Only the two entries with the vkpay path count, so the APP_ID_VK_PAY_LOCAL id
            // returns false.
            return appId == APP_ID_VK_PAY_OLD.value.toLong() || appId == APP_ID_VK_PAY.value.toLong()
        }

        fun deprecatedGetAppIdByStaticUrl(url: String): VkUiAppIds {
            val uri = Uri.parse(url)
            val path = uri.path

            // Throws IllegalArgumentException when the URI has no path; otherwise prefix matching
            // picks the first entry in declaration order, so "/vkpay/pay" yields
            // APP_ID_VK_PAY_OLD.
            requireNotNull(path) { "Empty url for vk ui" }

            // Only entries with a known path can match the url path
            return VkUiAppIds.values().find { it.path != null && path.startsWith("/${it.path}") } ?: APP_ID_UNKNOWN
        }
    }
}
