package com.vk.superapp.bridges

import android.content.Context
import com.vk.superapp.api.dto.app.WebImage

/** The screens, dialogs and toasts that the app opens for the kit. */
interface SuperappUiRouterBridge {

    /** Shows [images] from the one at [index]; false when they cannot be shown. */
    fun openImageViewer(index: Int, images: List<WebImage>): Boolean

    /** Opens the search of users to restore access with [accessToken]; false when it cannot open. */
    fun openSearchRestoreUsers(accessToken: String): Boolean

    /** Opens the kit's debug logs. */
    fun openDebugLogs(context: Context)

    fun showToast(context: Context, text: String)

    fun showToast(text: String)
}
