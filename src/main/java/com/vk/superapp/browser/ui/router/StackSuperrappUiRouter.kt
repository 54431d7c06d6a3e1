/*
 * Routes superapp UI requests (alerts, action sheets, bottom sheets, permission and scope prompts,
 * leaderboards, request boxes, toasts and app launches) onto whichever fragment was most recently
 * registered. Subclasses push and remove fragments through the provider methods. Most routing
 * methods first resolve that fragment and its activity through getFragment, and quietly return or
 * fall back when either is absent. Most dialogs are built from the activity's themed context and
 * shown on the UI thread through ThreadUtils.runUiThread. Caller callbacks are wired so that a
 * button choice and a plain dismissal reach the caller as separate events.
 */
package com.vk.superapp.browser.ui.router

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.ConcurrentHashMap
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.vk.core.contract.ImageRequest
import com.vk.core.dialogs.alert.base.VkBaseAlertDialog
import com.vk.core.ui.adapter.ModalAdapter
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.VkConfirmationBottomSheetDialog
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import com.vk.permission.PermissionHelper
import com.vk.permission.dialog.VkPermissionBottomSheetDialog
import com.vk.permission.dialog.VkSeparatePermissionDialog
import com.vk.superapp.api.dto.app.AppIntent
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.api.dto.app.WebLeaderboardData
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.bridges.dto.VkAlertData
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.ui.scopes.ScopeBinder
import com.vk.superapp.browser.internal.ui.sheet.VkSubscribeBottomSheetDialog
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.browser.ui.leaderboard.VkLeaderboardFragment
import com.vk.superapp.core.ui.VkAndroidDialog
import com.vk.superapp.core.ui.VkDialogInterface
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.core.utils.collections.WeakStack
import com.vk.superapp.ext.styledSak
import com.vk.superapp.utils.styledSak

import kotlin.Pair

/**
 * Abstract router parameterised by the fragment type that hosts dialogs; concrete routers decide
 * when fragments enter and leave the stack, and may override alertBuilder to change dialog
 * styling.
 */
abstract class StackSuperrappUiRouter<T : Fragment> : SuperappUiRouterBridge {
    /**
     * Fragments registered via addFragmentProvider; getFragment reads its top, so the latest
     * pushed fragment that is still present hosts every UI this router shows.
     */
    protected val stack = WeakStack<T>()

    /**
     * Builds a standard alert with up to three buttons; each button reports its own action, and a
     * dismissal without any button press reports onDismiss instead.
     */
    private fun showDialog(
        activity: Activity,
        dialog: VkAlertData.Dialog,
        callback: SuperappUiRouterBridge.OnAlertClickCallback
    ) {
        // The dialog type is handed to alertBuilder so subclasses can pick a builder per type; the
        // default ignores it.
        val builder = alertBuilder(activity.styledSak(), dialog.type)
            .setTitle(dialog.title)
            .setMessage(dialog.message)

        // Shared by the button handlers and the dismiss listener to tell a button press from a
        // back press or outside tap.
        var actionButtonClicked = false

        // Runs on every dismissal, including the dismiss() call inside each button handler, so it
        // must read the flag after the handler has set it.
        val additionalCallback: (DialogInterface) -> Unit = {
            if (!actionButtonClicked) {
                callback.onDismiss()
            }
        }

        // Each button is added only when its action is present, so a dialog with no actions shows
        // only title and message.
        dialog.positive?.let { action ->
            builder.setPositiveButton(action.title) { dialogInterface, _ ->
                callback.onItemSelected(action)
                // Set before dismiss() so the dismiss listener that fires next skips onDismiss;
                // for example, tapping positive yields exactly one onItemSelected call and no
                // onDismiss.
                actionButtonClicked = true
                dialogInterface.dismiss()
            }
        }
        dialog.neutral?.let { action ->
            builder.setNeutralButton(action.title) { dialogInterface, _ ->
                callback.onItemSelected(action)
                actionButtonClicked = true
                dialogInterface.dismiss()
            }
        }
        dialog.negative?.let { action ->
            builder.setNegativeButton(action.title) { dialogInterface, _ ->
                callback.onItemSelected(action)
                actionButtonClicked = true
                dialogInterface.dismiss()
            }
        }

        // Registered on the builder, so it is attached to the dialog that show() creates.
        builder.setOnDismissListener(additionalCallback)
        builder.show()
    }

    /**
     * Shows the sheet's actions as a plain list dialog; choosing a row reports that action, and
     * closing any other way reports onDismiss.
     */
    private fun showSheet(
        activity: Activity,
        sheet: VkAlertData.Sheet,
        callback: SuperappUiRouterBridge.OnAlertClickCallback
    ) {
        // Row titles keep the order of sheet.actions, so the clicked index maps straight back to
        // the action list.
        val items: Array<String> = sheet.actions.map { it.title }.toTypedArray()
        // Same role as in showDialog: suppresses onDismiss once a row has been chosen.
        var actionButtonClicked = false

        val builder = alertBuilder(activity.styledSak(), null)
            .setTitle(sheet.title)
            .setOnDismissListener {
                // Also fires after a row click because the click handler dismisses; the flag
                // decides which callback the caller gets.
                if (!actionButtonClicked) {
                    callback.onDismiss()
                }
            }
        // The index is checked against the action list before use; an out-of-range index is only
        // logged, the flag stays false, and the following dismissal therefore reports onDismiss.
        builder.setItems(items) { dialog, which ->
            if (sheet.actions.size > which) {
                actionButtonClicked = true
                callback.onItemSelected(sheet.actions[which])
            } else {
                WebLogger.w("Index exceeds list bounds: index = $which, size = ${sheet.actions.size}")
            }
            // Dismisses in every branch so the sheet never stays open after a tap.
            dialog.dismiss()
        }

        builder.show()
    }

    /**
     * Reports cancel first, then closes the dialog; the dismiss listener set in showRequestBox
     * then also reports onDismiss.
     */
    private fun onCancelClick(callback: SuperappUiRouterBridge.OnDialogCallback, dialog: AlertDialog, v: View?) {
        callback.onCancel()
        dialog.dismiss()
    }

    /**
     * Reports OK first, then closes the dialog, which in turn triggers onRequestBoxDismiss.
     */
    private fun onOkClick(callback: SuperappUiRouterBridge.OnDialogCallback, dialog: AlertDialog, v: View?) {
        callback.onOk()
        dialog.dismiss()
    }

    /**
     * Called for every request-box dismissal, whether after OK, after cancel, or from back or
     * outside taps.
     */
    private fun onRequestBoxDismiss(callback: SuperappUiRouterBridge.OnDialogCallback, dialog: DialogInterface) {
        callback.onDismiss()
    }

    /**
     * Makes the given fragment the host for later routing calls until it is removed or another
     * fragment is pushed.
     */
    open fun addFragmentProvider(fragment: T) {
        stack.push(fragment)
    }

    /**
     * Hook for subclasses to choose the alert builder per dialog type; every dialog, sheet and
     * request box in this class is built through it.
     */
    protected open fun alertBuilder(context: Context, type: VkAlertData.DialogType?): AlertDialog.Builder =
        VkBaseAlertDialog.Builder(context)

    /**
     * Uses the activity's themed context and the standard loading text; cancelable is passed
     * straight through.
     */
    override fun createLoadingDialog(activity: Activity, cancelable: Boolean): VkDialogInterface {
        return VkAndroidDialog(activity.styledSak(), R.string.vk_loading, cancelable)
    }

    /**
     * Without a fragment attached to an activity, returns VkDialogInterface.STUB rather than null,
     * so callers can always use the result.
     */
    override fun createLoadingDialog(cancelable: Boolean): VkDialogInterface {
        return getFragment()?.activity?.let {
            createLoadingDialog(it, cancelable)
        } ?: VkDialogInterface.STUB
    }

    /**
     * Logs a warning whenever no fragment is available, so each routing call that silently does
     * nothing leaves a trace.
     */
    protected fun getFragment(): T? = stack.peek().also {
        if (it == null) {
            WebLogger.w("Fragment in SuperappUiRouter isn't attached")
        }
    }

    /**
     * Maps each ClientPermission kind to a confirmation sheet and forwards its button events to
     * the listener; with no fragment, activity, or a finishing or destroyed activity, it returns
     * without calling the listener.
     */
    override fun openConfirmationScreen(
        data: SuperappUiRouterBridge.ClientPermission,
        listener: WebAppBottomSheetData.OnClickListener
    ) {
        val fragment = getFragment() ?: return
        val activity = fragment.activity ?: return

        // Checked before building the sheet so nothing is attached to an activity that is going
        // away.
        if (activity.isFinishing || activity.isDestroyed) return

        // The when covers every ClientPermission branch listed here; group-related kinds use the
        // group's photo and name, others use fixed icons, and shortcut and recommendation kinds
        // use caller-supplied texts.
        val sheetDialog = when (data) {
            is SuperappUiRouterBridge.ClientPermission.GroupMessage -> {
                VkPermissionBottomSheetDialog.create(
                    data.group.photo,
                    activity.getString(R.string.vk_apps_permissions_allow_messages_from_group_title),
                    activity.getString(R.string.vk_apps_permissions_allow_messages_from_group_subtitle, data.group.name)
                )
            }
            is SuperappUiRouterBridge.ClientPermission.Notification -> {
                VkPermissionBottomSheetDialog.create(
                    iconRes = R.drawable.vk_icon_notification_outline_56,
                    title = activity.getString(R.string.vk_apps_permissions_allow_notifications_title),
                    subtitle = activity.getString(R.string.vk_apps_permissions_allow_notifications_subtitle)
                )
            }
            is SuperappUiRouterBridge.ClientPermission.Email -> {
                VkPermissionBottomSheetDialog.create(
                    iconRes = R.drawable.vk_icon_mail_outline_56,
                    title = activity.getString(R.string.vk_apps_permissions_email_title),
                    subtitle = activity.getString(R.string.vk_apps_permissions_email_subtitle)
                )
            }
            is SuperappUiRouterBridge.ClientPermission.Location -> {
                VkPermissionBottomSheetDialog.create(
                    iconRes = R.drawable.vk_icon_place_outline_56,
                    title = activity.getString(R.string.vk_apps_permissions_geo_title),
                    subtitle = activity.getString(R.string.vk_apps_permissions_geo_subtitle)
                )
            }
            is SuperappUiRouterBridge.ClientPermission.GroupJoin -> {
                // Group join uses its own subscribe sheet, built from the activity and group,
                // instead of the generic permission sheet.
                VkSubscribeBottomSheetDialog.create(activity, data.group)
            }
            is SuperappUiRouterBridge.ClientPermission.HomeScreenShortcut -> {
                // Shortcut sheets show the caller's image and texts with a smaller title size and
                // relabelled action and dismiss buttons.
                VkPermissionBottomSheetDialog.create(
                    imageUrl = data.imageUrl,
                    title = data.title,
                    subtitle = data.subTitle,
                    titleSize = 14f
                ).apply {
                    setActionButtonText(R.string.vk_apps_add)
                    setDismissButtonText(R.string.vk_apps_cancel_request)
                }
            }
            is SuperappUiRouterBridge.ClientPermission.Recommendation -> {
                VkPermissionBottomSheetDialog.create(
                    iconRes = R.drawable.vk_icon_thumbs_up_outline_56,
                    title = data.title,
                    subtitle = data.subtitle
                ).apply {
                    setActionButtonText(R.string.vk_recommend)
                    setDismissButtonText(R.string.vk_apps_cancel_request)
                }
            }
        }

        // Action maps to onPositive, a sheet cancel to onCancel, and the dismiss button to
        // onNegative, so the listener can tell declining apart from closing.
        sheetDialog.callback = object : VkConfirmationBottomSheetDialog.Callback {
            override fun onActionClick() {
                listener.onPositive()
            }

            override fun onCancel() {
                listener.onCancel()
            }

            override fun onDismissClick() {
                listener.onNegative()
            }
        }

        // Shown in the fragment's child fragment manager, so the sheet belongs to that fragment.
        ThreadUtils.runUiThread {
            sheetDialog.show(fragment.childFragmentManager, "confirmation_screen")
        }
    }

    override fun openDebugLogs(context: Context) {

    }

    /**
     * Opens the leaderboard in the activity's fragment manager when a fragment exists; otherwise
     * nothing happens and neither listener is called.
     */
    override fun openGameLeaderboard(
        leaderboardData: WebLeaderboardData,
        onDismissed: () -> Unit,
        onInviteFriends: () -> Unit
    ) {
        val fragment = getFragment()
        if (fragment != null) {
            VkLeaderboardFragment.newInstance(leaderboardData).apply {
                setOnDismissedListener(onDismissed)
                setOnInviteFriendsListener(onInviteFriends)
                // requireActivity throws if the fragment has no activity at this point.
                show(fragment.requireActivity().supportFragmentManager, "LeaderboardBox")
            }
        }
    }

    /**
     * Lists the requested intents as switchable items, each starting from the map's Boolean; when
     * the list is empty it falls back to the group-message confirmation sheet.
     */
    override fun openIntentConfirmationScreen(
        group: WebGroup,
        intents: Map<AppIntent, Boolean>,
        onAllowed: (List<AppIntent>) -> Unit,
        onDismiss: () -> Unit
    ) {
        val fragment = getFragment() ?: return
        val activity = fragment.activity ?: return

        if (activity.isFinishing || activity.isDestroyed) return

        // Builds one item per map entry, keyed by the intent's name so the dialog's reply can be
        // matched back to AppIntent values.
        val sheetDialog = mutableListOf<VkSeparatePermissionDialog.PermissionItem>().apply {
            for (enti in intents.entries) {
                when (enti.key) {
                    // The entry's Boolean is passed as each item's last argument; the other flags
                    // are the same for all three kinds.
                    AppIntent.PromoNewsletter -> VkSeparatePermissionDialog.PermissionItem(
                        enti.key.name,
                        activity.getString(R.string.vk_apps_intent_promo_newsletter_title),
                        activity.getString(R.string.vk_apps_intent_promo_newsletter_subtitle),
                        true,
                        enti.value
                    )

                    AppIntent.NonPromoNewsletter -> VkSeparatePermissionDialog.PermissionItem(
                        enti.key.name,
                        activity.getString(R.string.vk_apps_intent_non_promo_newsletter_title),
                        activity.getString(R.string.vk_apps_intent_non_promo_newsletter_subtitle),
                        true,
                        enti.value
                    )

                    is AppIntent.ConfirmedNotification -> VkSeparatePermissionDialog.PermissionItem(
                        enti.key.name,
                        activity.getString(R.string.vk_apps_intent_confirmed_notification_title),
                        activity.getString(R.string.vk_apps_intent_confirmed_notification_subtitle),
                        true,
                        enti.value
                    )
                }.let(::add)
            }

            // A header item with an empty key and empty subtitle is placed first, but only when at
            // least one intent item exists; an empty map therefore stays empty.
            if (isNotEmpty()) {
                add(
                    0, VkSeparatePermissionDialog.PermissionItem(
                        "",
                        activity.getString(R.string.vk_apps_intent_in_app_events),
                        "",
                        false,
                        true
                    )
                )
            }
        }.takeIf {
            // An empty list becomes null here, which skips the dialog and reaches the run fallback
            // below.
            it.isNotEmpty()
        }?.let {
            VkSeparatePermissionDialog.create(
                imageUrl = group.photo,
                title = group.name,
                description = activity.getString(R.string.vk_apps_intent_description, group.name),
                permissionItems = it
            )
        }?.apply {
            // Installed before show() so no reply is missed.
            setCallback(object : VkSeparatePermissionDialog.Callback {
                override fun onAllowed(keys: List<String>) {
                    // Returned keys are matched by name against the map's keys; the header's empty
                    // key matches no intent and so never appears in the result.
                    val allowed = intents.keys.filter { keys.contains(it.name) }
                    onAllowed.invoke(allowed)
                }

                override fun onDismiss() {
                    onDismiss.invoke()
                }
            })

            // Shown on the UI thread in the activity's fragment manager under an empty tag.
            ThreadUtils.runUiThread {
                show(activity.supportFragmentManager, "")
            }
        } ?: run {
            // Fallback for an empty intent map: approval calls onAllowed with an empty list, and
            // both cancel and decline call onDismiss.
            openConfirmationScreen(
                SuperappUiRouterBridge.ClientPermission.GroupMessage(group),
                object : WebAppBottomSheetData.OnClickListener {
                    override fun onCancel() {
                        onDismiss()
                    }

                    override fun onNegative() {
                        onDismiss()
                    }

                    override fun onPositive() {
                        onAllowed(emptyList())
                    }
                }
            )
        }
    }

    /**
     * Maps each Permission value to a PermissionHelper request with its own explanation texts; the
     * helper reports the outcome through the callback.
     */
    override fun openPermissionDialog(
        permission: SuperappUiRouterBridge.Permission,
        callback: SuperappUiRouterBridge.OnPermissionCallback
    ) {
        // When no fragment or activity is available, the request is not made and the callback gets
        // onPermissionDenied with an empty list.
        getFragment()?.activity?.let { activity ->
            when (permission) {
                // CAMERA and CAMERA_VMOJI ask for the same permission set but show different
                // explanation texts.
                SuperappUiRouterBridge.Permission.CAMERA -> PermissionHelper.checkAndRequestPermissionsWithCallback(
                    activity = activity,
                    permissions = PermissionHelper.cameraReadPermissions,
                    vkuiTextRes = R.string.vk_permissions_intent_photo,
                    settingVkuiTextRes = R.string.vk_permissions_intent_photo_settings,
                    onPermissionGranted = callback::onPermissionGranted,
                    onPermissionDenied = callback::onPermissionDenied
                )

                SuperappUiRouterBridge.Permission.DISK -> PermissionHelper.checkAndRequestPermissionsWithCallback(
                    activity = activity,
                    permissions = PermissionHelper.storagePermissions,
                    vkuiTextRes = R.string.vk_permissions_storage,
                    settingVkuiTextRes = R.string.vk_permissions_storage,
                    onPermissionGranted = callback::onPermissionGranted,
                    onPermissionDenied = callback::onPermissionDenied
                )

                SuperappUiRouterBridge.Permission.CAMERA_AND_DISK -> PermissionHelper.checkAndRequestPermissionsWithCallback(
                    activity = activity,
                    permissions = PermissionHelper.photoVideoIntentPermission,
                    vkuiTextRes = R.string.vk_permissions_vkui_disk_camera,
                    settingVkuiTextRes = R.string.vk_permissions_vkui_disk_camera_settings,
                    onPermissionGranted = callback::onPermissionGranted,
                    onPermissionDenied = callback::onPermissionDenied
                )

                SuperappUiRouterBridge.Permission.CAMERA_QR -> PermissionHelper.checkAndRequestPermissionsWithCallback(
                    activity = activity,
                    permissions = PermissionHelper.qrCameraPermissions,
                    vkuiTextRes = R.string.vk_permissions_camera_qr,
                    settingVkuiTextRes = R.string.vk_permissions_camera_qr_settings,
                    onPermissionGranted = callback::onPermissionGranted,
                    onPermissionDenied = callback::onPermissionDenied
                )

                SuperappUiRouterBridge.Permission.CAMERA_VMOJI -> PermissionHelper.checkAndRequestPermissionsWithCallback(
                    activity = activity,
                    permissions = PermissionHelper.cameraReadPermissions,
                    vkuiTextRes = R.string.vk_permissions_camera_vmoji,
                    settingVkuiTextRes = R.string.vk_permissions_camera_vmoji_settings,
                    onPermissionGranted = callback::onPermissionGranted,
                    onPermissionDenied = callback::onPermissionDenied
                )
            }
        } ?: callback.onPermissionDenied(emptyList())
    }

    /**
     * Shows a full-screen multi-select sheet of the requested scopes, with already allowed scopes
     * preselected.
     */
    override fun openScopesRequest(
        requestedScopes: List<ScopeItem>,
        allowedScopes: List<ScopeItem>,
        callback: SuperappUiRouterBridge.ScopesCallback
    ) {
        // The return inside let leaves the whole function, so no sheet is built for a finishing or
        // destroyed activity; with no fragment nothing happens either.
        getFragment()?.activity?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) return

            val adapter = ModalAdapter.Builder<ScopeItem>()
                .multiSelect()
                .layout(R.layout.vk_item_web_app_scope, activity.layoutInflater)
                .binder(ScopeBinder())
                .build()
            // Items must be set before selection, because selection works by index into this same
            // list.
            adapter.setItems(requestedScopes)

            // Preselects by position: with requested [a, b, c] and allowed [c], only index 2 is
            // selected; allowed scopes missing from the requested list are ignored.
            requestedScopes.withIndex()
                .filter { allowedScopes.contains(it.value) }
                .forEach { adapter.select(it.index) }

            ModalBottomSheet.Builder(activity).styledSak()
                .setTitle(R.string.vk_apps_edit_scopes_title.let(activity::getString))
                .setAdapter(adapter)
                .setPositiveButton(
                    R.string.vk_apps_access_allow,
                    ModalDialogInterface.OnClickListener {
                        // Grants whatever is selected when the button is pressed, which may be
                        // fewer or more scopes than were allowed at first.
                        callback.onPermissionsGranted(adapter.getSelectedItems())
                    })
                .setOnCancelListener(ModalDialogInterface.OnCancelListener {
                    // Cancelling does not grant; it passes the original request and the current
                    // selection so the caller can show a summary.
                    callback.onShowEditScopesSummary(
                        requestedScopes,
                        adapter.getSelectedItems()
                    )
                })
                .fullScreen()
                .show(
                    TAG_SCOPES_EDIT
                )
        }
    }

    /** The apps looked at by [checkPackageCertAsync]: whether each can be opened. */
    private val openablePackages = ConcurrentHashMap<String, Boolean>()

    /**
     * Checks in the background whether the package has a launch intent and caches the answer for
     * openThirdPartyApp; errors are swallowed, leaving no entry.
     */
    override fun checkPackageCertAsync(packageName: String) {
        // The application context is captured so the background work keeps no fragment or activity
        // reference; with no fragment the check is skipped.
        val context = getFragment()?.context?.applicationContext ?: return
        Completable.fromAction {
            openablePackages[packageName] = context.packageManager.getLaunchIntentForPackage(packageName) != null
        }.subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
    }

    /**
     * Launches the package's main activity, or calls onFallback when no context or launch intent
     * is available.
     */
    override fun openThirdPartyApp(packageName: String, onFallback: () -> Unit) {
        val context = getFragment()?.context
        // Only a cached false blocks the lookup; a package never checked (null) or cached true is
        // still resolved now, so launching works without a prior check.
        val intent = context?.takeIf { openablePackages[packageName] != false }
            ?.packageManager?.getLaunchIntentForPackage(packageName)
        if (context == null || intent == null) {
            onFallback()
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * Starts the browser activity for the app's view URL using the given context, with no fragment
     * involved.
     */
    override fun openWebApp(context: Context, app: WebApiApplication, url: WebAppEmbeddedUrl, ref: String?, trackCode: String?) {
        context.startActivity(VkBrowserActivity.getIntentWithApp(context, app, url.viewUrl))
    }

    /**
     * Opens mini apps and HTML games in the browser activity from the current fragment; other app
     * kinds report onScreenFailed immediately.
     */
    override fun openWebApp(
        app: WebApiApplication,
        url: WebAppEmbeddedUrl,
        groupId: Long,
        requestCode: Int?,
        callback: SuperappUiRouterBridge.OpenCallback,
        ref: String?
    ) {
        if (app.isMiniApp || app.isHtmlGame) {
            // If no fragment is present once on the UI thread, the caller is told via
            // onBackground.
            runOnUiThreadWithFragment(callback::onBackground) { fragment ->
                fragment.context?.let {
                    // A non-null requestCode starts the activity for a result delivered to the
                    // fragment; otherwise it is a plain start.
                    VkBrowserActivity.getIntentWithApp(context = it, app = app, url = url.viewUrl).let { intent ->
                        requestCode?.let { code ->
                            fragment.startActivityForResult(intent, code)
                        } ?: fragment.startActivity(intent)
                    }
                    // Reported after the activity start has been issued.
                    callback.onSuccess()
                }
            }
        } else callback.onScreenFailed()
    }

    /**
     * Removes this fragment wherever it sits, so an earlier fragment may become the routing host
     * again.
     */
    open fun removeFragmentProvider(fragment: T) {
        stack.remove(fragment)
    }

    /**
     * Resolves the fragment inside the UI-thread task, so the host is the stack's top when the
     * task runs, not when it was posted.
     */
    protected fun runOnUiThreadWithFragment(
        onNullFragmentAction: () -> Unit = {},
        block: (T) -> Unit
    ) {
        ThreadUtils.runUiThread {
            val fragment = getFragment()
            if (fragment != null) block(fragment)
            else {
                onNullFragmentAction()
                WebLogger.w("can't route on empty fragment!")
            }
        }
    }

    /**
     * Checks the activity before posting and then builds either a dialog or a list sheet on the UI
     * thread.
     */
    override fun showAlert(
        activity: Activity,
        data: VkAlertData,
        callback: SuperappUiRouterBridge.OnAlertClickCallback
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        ThreadUtils.runUiThread {
            when (data) {
                is VkAlertData.Dialog -> showDialog(activity, data, callback)
                is VkAlertData.Sheet -> showSheet(activity, data, callback)
            }
        }
    }

    /**
     * Uses the current fragment's activity; with none, the alert is dropped and no callback fires.
     */
    override fun showAlert(data: VkAlertData, callback: SuperappUiRouterBridge.OnAlertClickCallback) {
        getFragment()?.activity?.let { activity ->
            showAlert(activity, data, callback)
        }
    }

    /**
     * Builds a modal sheet from the data, wiring only the buttons that are present to one shared
     * click listener.
     */
    override fun showBottomSheet(data: WebAppBottomSheetData) {
        getFragment()?.activity?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) return
            // Button ids: -1 positive, -2 negative, -3 action
            val dialogClickListener = ModalDialogInterface.OnClickListener { whichButton ->
                when (whichButton) {
                    -1 -> data.positiveButton?.clickListener?.onClicked()
                    -2 -> data.negativeButton?.clickListener?.onClicked()
                    -3 -> data.actionButton?.clickListener?.onClicked()
                }
            }
            val builder = ModalBottomSheet.Builder(activity)
            builder.styledSak()
            // Only the first available icon source is used, in this order: drawable, resource
            // tinted with the accent colour, then a URL loaded through the image factory.
            when {
                data.icon != null -> builder.setIcon(data.icon)
                data.iconRes != null -> builder.setIcon(data.iconRes!!, R.attr.vk_accent)
                data.iconUrl != null -> data.iconUrl!!.let {
                    val controller = superappImage.factory.create(builder.context)
                    val request = ImageRequest(it, controller)
                    // A missing isCircle is treated as false.
                    builder.setPhoto(request, data.isCircle ?: false)
                }
            }
            builder.setTitle(data.title)
            builder.setMessage(data.message)
            data.positiveButton?.let {
                builder.setPositiveButton(
                    it.title,
                    dialogClickListener
                )
            }
            data.negativeButton?.let {
                builder.setNegativeButton(
                    it.title,
                    dialogClickListener
                )
            }
            data.actionButton?.let {
                builder.setActionButton(
                    it.title,
                    dialogClickListener
                )
            }
            // Cancelling notifies the data's cancel listener if it has one.
            builder.setOnCancelListener(ModalDialogInterface.OnCancelListener {
                data.onCancelListener?.onCancel()
            })
            // Shown under the caller's tag.
            builder.show(data.tag)
        }
    }

    /**
     * Shows a game request dialog addressed to the given user, with the sender's name and avatar
     * and the app's icon; OK and cancel each report and close it.
     */
    override fun showRequestBox(
        message: String,
        user: WebUserShortInfo,
        app: WebApiApplication,
        callback: SuperappUiRouterBridge.OnDialogCallback
    ) {
        val fragment = getFragment()
        if (fragment != null) {
            val context = fragment.context
            if (context != null) {
                // The unformatted string is read only to locate the "%s" placeholder.
                val requestWillBeSent = context.getString(R.string.vk_htmlgame_somebody_will_receive_notification)
                val completeRequestWillBeSent =
                    SpannableString(context.getString(R.string.vk_htmlgame_somebody_will_receive_notification, user.fullName))
                val span = ForegroundColorSpan(VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary))
                val s = requestWillBeSent.indexOf("%s")
                val e = requestWillBeSent.indexOf("%s")
                // Colours the inserted name: for a template "X %s Y" (length 6, index 2) and name
                // "Ann", the formatted text "X Ann Y" has length 7, so the span runs from 2 to 7 +
                // 2 - 6 + 2 = 5, covering "Ann".
                completeRequestWillBeSent.setSpan(span, s, completeRequestWillBeSent.length + e - requestWillBeSent.length + 2, 0)

                // The view is inflated with no parent because the alert dialog attaches it through
                // setView.
                val view = LayoutInflater.from(context).inflate(R.layout.vk_htmlgame_request, null, false)
                view.findViewById<TextView>(R.id.tv_game_to).text = completeRequestWillBeSent
                view.findViewById<TextView>(R.id.tv_game_from).text = superappAuth.getFullName()
                view.findViewById<TextView>(R.id.tv_game_comment).text = message
                val photoPlaceholder = view.findViewById<VKPlaceholderView>(R.id.photo_box)
                val photo = view.findViewById<VKPlaceholderView>(R.id.iv_game_photo_box)

                val photoController = superappImage.factory.create(context)
                // The placeholder is swapped for the controller's view before loading, so the
                // avatar appears in the layout's spot.
                photoPlaceholder.replaceWith(photoController.view)
                photoController.load(
                    superappAuth.getAvatarUrl(), VKImageController.ImageParams(
                        circle = true,
                        roundControllerPlaceholder = R.drawable.vk_circle_placeholder
                    )
                )

                val okButton = view.findViewById<Button>(R.id.positive)
                val cancelButton = view.findViewById<Button>(R.id.negative)

                // A blank icon URL leaves the game placeholder untouched.
                val url = app.icon.getImageByWidth(Screen.dp(36)).url
                if (url.isNotBlank()) {
                    val gameController = superappImage.factory.create(context)
                    photo.replaceWith(gameController.view)
                    gameController.load(url)
                }

                // The dialog is created and shown first because the button handlers need the
                // dialog to dismiss it.
                val dialog = alertBuilder(context.styledSak(), null)
                    .setView(view)
                    .setOnDismissListener {
                        onRequestBoxDismiss(callback, it)
                    }
                    .show()

                // The buttons belong to the inflated view, not the builder, so their handlers must
                // close the dialog themselves.
                okButton.setOnClickListener {
                    onOkClick(callback, dialog, it)
                }

                cancelButton.setOnClickListener {
                    onCancelClick(callback, dialog, it)
                }
            }
        }
    }

    /**
     * Shows a popup with one menu entry per pair, in the given order, and runs the matching action
     * on click.
     */
    override fun showSimpleActionsPopup(
        anchorView: View,
        vararg actionItems: Pair<String, () -> Unit>
    ) {
        PopupMenu(anchorView.context, anchorView).apply {
            // All items share id 0, so the item's order value, set to the array index, is what
            // identifies the clicked pair.
            actionItems.forEachIndexed { index, pair ->
                menu.add(0, 0, index, pair.first)
            }
            setOnMenuItemClickListener {
                // Returning true marks the click as handled.
                actionItems[it.order].second.invoke()
                return@setOnMenuItemClickListener true
            }
        }.show()
    }

    /**
     * Posted to the UI thread so callers on any thread can show a toast.
     */
    override fun showToast(context: Context, text: String) {
        ThreadUtils.runUiThread { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Uses the current fragment's context; with no fragment the toast is dropped.
     */
    override fun showToast(text: String) {
        getFragment()?.context?.let { showToast(it, text) }
    }

    companion object {
        /**
         * Tag under which the scope editing sheet is shown.
         */
        const val TAG_SCOPES_EDIT = "scopesEdit"
    }

}
