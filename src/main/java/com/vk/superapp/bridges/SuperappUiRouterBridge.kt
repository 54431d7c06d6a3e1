package com.vk.superapp.bridges

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import com.vk.superapp.api.dto.app.AppIntent
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebLeaderboardData
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.bridges.dto.VkAlertData
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.core.ui.VkDialogInterface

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

    /** Shows the game's leaderboard box; [onDismissed] runs when it closes, [onInviteFriends] from its invite button. */
    fun openGameLeaderboard(leaderboardData: WebLeaderboardData, onDismissed: () -> Unit, onInviteFriends: () -> Unit)

    fun showToast(context: Context, text: String)

    fun showToast(text: String)

    /** Something the router shows that its caller can take away again, such as a hint. */
    fun interface Dismissible {
        fun dismiss()
    }

    /** Hears which entry of an alert the user chose, or that the alert was closed without one. */
    interface OnAlertClickCallback {
        fun onItemSelected(action: VkAlertData.Action)

        fun onDismiss()
    }

    /** Hears the answer to a request box. */
    interface OnDialogCallback {
        fun onOk()

        fun onCancel()

        fun onDismiss()
    }

    /** The device permissions a mini app asks for through the router. */
    enum class Permission { CAMERA, DISK, CAMERA_AND_DISK, CAMERA_QR, CAMERA_VMOJI }

    /** Hears whether a device permission was granted; [onPermissionDenied] gets the denied ones. */
    interface OnPermissionCallback {
        fun onPermissionGranted()

        fun onPermissionDenied(deniedPermissions: List<String>)
    }

    /** Hears the scopes the user allowed, or the summary to show when the user closed the list. */
    interface ScopesCallback {
        fun onPermissionsGranted(grantedScopes: List<ScopeItem>)

        fun onShowEditScopesSummary(requestedScopes: List<ScopeItem>, selectedScopes: List<ScopeItem>)
    }

    /** Hears how opening a mini app went. */
    interface OpenCallback {
        fun onSuccess()

        /** No screen was there to open it from. */
        fun onBackground()

        /** The app is not one that opens in a screen. */
        fun onScreenFailed()
    }

    /** A loading dialog over [activity]. */
    fun createLoadingDialog(activity: Activity, cancelable: Boolean): VkDialogInterface

    /** A loading dialog over the current screen. */
    fun createLoadingDialog(cancelable: Boolean): VkDialogInterface

    /** Asks the user which of [intents] the community [group] may use. */
    fun openIntentConfirmationScreen(
        group: WebGroup,
        intents: Map<AppIntent, Boolean>,
        onAllowed: (List<AppIntent>) -> Unit,
        onDismiss: () -> Unit
    )

    fun openPermissionDialog(permission: Permission, callback: OnPermissionCallback)

    /** Lets the user choose which of [requestedScopes] to allow, [allowedScopes] chosen first. */
    fun openScopesRequest(requestedScopes: List<ScopeItem>, allowedScopes: List<ScopeItem>, callback: ScopesCallback)

    fun openWebApp(context: Context, app: WebApiApplication, url: WebAppEmbeddedUrl, ref: String? = null, trackCode: String? = null)

    /** Looks ahead, off the main thread, whether the app [packageName] can be opened. */
    fun checkPackageCertAsync(packageName: String)

    /** Opens the installed app [packageName]; when it cannot be opened, [onFallback] runs instead. */
    fun openThirdPartyApp(packageName: String, onFallback: () -> Unit)

    fun openWebApp(
        app: WebApiApplication,
        url: WebAppEmbeddedUrl,
        groupId: Long,
        requestCode: Int?,
        callback: OpenCallback,
        ref: String?
    )

    /** Opens the QR reader; its result comes back under [requestCode]. */
    fun openQrReader(requestCode: Int)

    /** Shares [url] of [app]; the result comes back under [requestCode]. */
    fun shareLinkWithResult(app: WebApiApplication?, url: String, requestCode: Int)

    /** Shares the mini app [app] at [url]; the result comes back under [requestCode]. */
    fun shareVkApp(app: WebApiApplication, url: String, requestCode: Int)

    fun showAlert(activity: Activity, data: VkAlertData, callback: OnAlertClickCallback)

    fun showAlert(data: VkAlertData, callback: OnAlertClickCallback)

    /** Asks the user to send the request [message] of the game [app] to [user]. */
    fun showRequestBox(message: String, user: WebUserShortInfo, app: WebApiApplication, callback: OnDialogCallback)

    /** A popup under [anchorView] with one entry per title; a click runs its action. */
    fun showSimpleActionsPopup(anchorView: View, vararg actionItems: Pair<String, () -> Unit>)

    /**
     * Hints over the action menu's rows, at [rect]; a click on the hint runs [onClick]. Null when
     * the router shows no such hint.
     */
    fun showAddToProfileHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible?

    fun showBadgesActionMenuHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible?

    fun showRecommendationHint(activity: Activity, rect: Rect, isActionMenu: Boolean, onClick: () -> Unit): Dismissible?
}
