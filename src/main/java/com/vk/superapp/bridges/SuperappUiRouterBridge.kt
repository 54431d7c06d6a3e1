package com.vk.superapp.bridges

import android.content.Context
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.bridges.dto.WebAppBottomSheetData

/** The screens, dialogs and toasts that the app opens for the kit. */
interface SuperappUiRouterBridge {

    /** What a mini app asks the user to allow on a confirmation screen. */
    sealed class ClientPermission {
        /** Messages from [group]. */
        class GroupMessage(val group: WebGroup) : ClientPermission()

        object Notification : ClientPermission()

        object Email : ClientPermission()

        object Location : ClientPermission()

        /** Joining [group]. */
        class GroupJoin(val group: WebGroup) : ClientPermission()

        /** A shortcut of the app on the home screen, shown with its image and texts. */
        class HomeScreenShortcut(val imageUrl: String?, val title: String, val subTitle: String) : ClientPermission()

        /** Recommending the app to friends. */
        class Recommendation(val title: String, val subtitle: String) : ClientPermission()
    }

    /** Asks the user to allow [clientPermission]; [listener] hears the answer. */
    fun openConfirmationScreen(clientPermission: ClientPermission, listener: WebAppBottomSheetData.OnClickListener)

    /** Shows the sheet that [data] describes. */
    fun showBottomSheet(data: WebAppBottomSheetData)

    /** Shows [images] from the one at [index]; false when they cannot be shown. */
    fun openImageViewer(index: Int, images: List<WebImage>): Boolean

    /** Opens the search of users to restore access with [accessToken]; false when it cannot open. */
    fun openSearchRestoreUsers(accessToken: String): Boolean

    /** Opens the kit's debug logs. */
    fun openDebugLogs(context: Context)

    fun showToast(context: Context, text: String)

    fun showToast(text: String)
}
