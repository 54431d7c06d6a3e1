/*
 * Holds the bridge commands of one web app along with the permissions that app has been granted.
 * The constructor is private, so create is the way in: it initializes each command with the bridge
 * and this controller, then stores the map that later Activity-result and analytics calls fan out
 * to. Permissions are fetched into a BehaviorSubject and mirrored into a local list of keys, which
 * the synchronous check reads. With the API-call optimization feature on, nothing is fetched until
 * an async check asks. Subscriptions share one CompositeDisposable, which onDestroy releases.
 */
package com.vk.superapp.browser.internal.commands.controller

import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.browser.internal.commands.VkUiAllowMessagesFromGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiBaseCommand
import com.vk.superapp.browser.internal.commands.VkUiContactsCommand
import com.vk.superapp.browser.internal.commands.VkUiCopyTextCommand
import com.vk.superapp.browser.internal.commands.VkUiGetEmailCommand
import com.vk.superapp.browser.internal.commands.VkUiGetGeoCommand
import com.vk.superapp.browser.internal.commands.VkUiGetPhoneNumberCommand
import com.vk.superapp.browser.internal.commands.VkUiJoinGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiKeepScreenOnCommand
import com.vk.superapp.browser.internal.commands.VkUiLeaveGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiOpenQRCommand
import com.vk.superapp.browser.internal.commands.VkUiShowCommunityWidgetCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageGetCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageGetKeysCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageSetCommand
import com.vk.superapp.browser.internal.utils.VkUiAppIds
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class VkUiCommandsController private constructor(private val appId: Long) : VkUiPermissionsHandler {

    /**
     * Only create sets this, after every command has been initialized. Since it is lateinit,
     * reading it before then throws.
     */
    private lateinit var commands: Map<VkUiCommand, VkUiBaseCommand>

    private val disposables = CompositeDisposable()
    /**
     * Keys the app holds according to the local list. Each successful fetch replaces the list, and
     * addPermission and onVkConnectPermissionsGranted add to it. Duplicates can appear, and they
     * do not affect contains checks.
     */
    private val grantedPermissions = ArrayList<String>()

    /**
     * Declared var because a failed fetch swaps in a fresh subject.
     */
    private var permissionsSubject: BehaviorSubject<AppPermissions> = BehaviorSubject.create()

    init {
        // Non-positive ids skip the eager load. With the optimization on, loading waits until
        // hasPermissionAsync is called.
        if (appId > 0 && !isApiCallsOptimizationEnabled()) {
            loadPermissions()
        }
    }

    private fun isApiCallsOptimizationEnabled(): Boolean {
        // A missing features bridge or a missing feature counts as disabled.
        return superappBrowserFeatures?.apiCallsOptimizationFeature?.isFeatureAvailable()
            ?: false
    }

    private fun loadPermissions() {
        // Skips the request once a value is cached, but a failed request leaves no value, so a
        // later call requests again.
        if (permissionsSubject.value == null) {
            disposables.add(
                getAppPermissions().subscribe(
                    {},
                    { WebLogger.e(it) }
                )
            )
        }
    }

    override fun addPermission(permission: VkUiPermissionsHandler.Permissions): Observable<Boolean> {
        return superappApi.permission.sendAppsSetDevicePermissionsRequest(
            appId,
            permission.key
        ).doOnNext {
            // Records the key for each item the request emits, so hasPermission answers true at
            // once without a new fetch.
            grantedPermissions.add(permission.key)
        }
    }

    /**
     * When a value is cached, emits it on the main thread and completes. Otherwise fetches, caches
     * the result and resyncs the local list.
     */
    fun getAppPermissions(): Observable<AppPermissions> {
        val observable =
            permissionsSubject.value?.let {
                Observable.just(it)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
            }

        // A failure reaches the subject's waiting subscribers, and a fresh subject takes its place
        // so a later fetch can still update it.
        return observable ?: getPermissionsIfNeeded(appId).doOnNext { permissions ->
            permissionsSubject.onNext(permissions)
            // Clearing before addAll means keys the server no longer lists drop out, including
            // ones addPermission added.
            grantedPermissions.clear()
            grantedPermissions.addAll(permissions.grantedPermissions)
        }.doOnError {
            permissionsSubject.onError(it)
            permissionsSubject = BehaviorSubject.create()
        }
    }

    fun getCmd(cmd: VkUiCommand): VkUiBaseCommand? {
        // Returns null for any command missing from the map given to create.
        return commands[cmd]
    }

    override fun hasPermission(permission: VkUiPermissionsHandler.Permissions): Boolean {
        // Reads only the local list, so it answers false until a fetch has succeeded or the key
        // was added.
        return grantedPermissions.contains(permission.key)
    }

    override fun hasPermissionAsync(permission: VkUiPermissionsHandler.Permissions): Observable<Boolean> =
        if (isApiCallsOptimizationEnabled()) {
            // Captured before loadPermissions because a failed load replaces the field. The
            // captured subject is the one that receives that load's value or error.
            val subject = permissionsSubject
            loadPermissions()
            // Waits for the first cached value, then emits again whenever the subject gets new
            // permissions; a failed load ends it with the error.
            subject.map {
                // Also checks the local list, so a key granted through addPermission after the
                // fetch counts as well.
                it.grantedPermissions.contains(permission.key) || grantedPermissions.contains(permission.key)
            }
        } else {
            // Evaluated at subscription time on the main scheduler, using the local list as it is
            // at that moment.
            Observable.fromCallable { hasPermission(permission) }
        }.subscribeOn(SuperappBrowserCore.mainScheduler).observeOn(SuperappBrowserCore.mainScheduler)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every command sees every result, in the map's iteration order.
        commands.values.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    fun onDestroy() {
        // Also cancels a permission load or fetch still in flight. RxJava disposes anything added
        // to the container after this immediately.
        disposables.dispose()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        commands.values.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    fun onVkConnectPermissionsGranted() {
        disposables.add(getAppPermissions().subscribe({ permissions ->
            permissions.vkConnectPermissions?.let { scopes ->
                val perms = scopes.map { it.name }
                // Keeps only scope names equal to a Permissions key. With scopes A and B where
                // only A is a key, only A is added.
                val contains =
                    VkUiPermissionsHandler.Permissions.values().map { it.key }
                grantedPermissions.addAll(perms.filter { contains.contains(it) })
            }
        }, {
            WebLogger.e(it)
        }))
    }

    internal fun setAnalytics(analytics: VkAppsAnalytics) {
        commands.forEach { (_, vkUiBaseCommand) ->
            vkUiBaseCommand.analytics = analytics
        }
    }

    companion object {

        const val FROM_VK_PAY = "from_vk_pay"

        fun create(
            browser: VkBrowser,
            commands: Map<VkUiCommand, VkUiBaseCommand>
        ): VkUiCommandsController {
            val bridge = browser.state.js.bridge
            val webAppIframe =
                bridge.presenter
            // The bridge must already have a presenter, or the !! throws. The presenter's app id
            // keys every permission request this controller makes.
            val appId = webAppIframe!!.appId
            val ctrl = VkUiCommandsController(appId)
            // Each command receives the bridge and controller before the map is stored.
            // Afterwards, lookups and fan-outs reach only initialized commands.
            commands.forEach { (_, vkUiBaseCommand) ->
                vkUiBaseCommand.initialize(bridge, ctrl)
            }
            ctrl.commands = commands
            return ctrl
        }

        fun defaultCommands(
            appId: Long,
            fragment: Fragment,
            appName: String
        ): Map<VkUiCommand, VkUiBaseCommand> {
            // A new mutable map is built on each call, so callers can add or replace entries
            // before passing it to create.
            val commands = HashMap<VkUiCommand, VkUiBaseCommand>()
            commands[VkUiCommand.GEO] = VkUiGetGeoCommand(
                fragment = fragment,
                appId = appId,
                appName = appName
            )
            commands[VkUiCommand.PHONE] = VkUiGetPhoneNumberCommand(fragment)
            commands[VkUiCommand.EMAIL] = VkUiGetEmailCommand(fragment)
            commands[VkUiCommand.COPY_TEXT] = VkUiCopyTextCommand()
            commands[VkUiCommand.ALLOW_MESSAGES_FROM_GROUP] =
                VkUiAllowMessagesFromGroupCommand(appId)
            commands[VkUiCommand.JOIN_GROUP] = VkUiJoinGroupCommand(fragment)
            commands[VkUiCommand.OPEN_QR] = VkUiOpenQRCommand(
                fragment = fragment,
                isQRRequest = true,
                appId = appId
            )
            // Shares a class with OPEN_QR as a separate instance, differing only in isQRRequest
            // being false.
            commands[VkUiCommand.OPEN_CODE_READER] = VkUiOpenQRCommand(
                fragment = fragment,
                isQRRequest = false,
                appId = appId
            )
            commands[VkUiCommand.OPEN_CONTACTS] = VkUiContactsCommand(fragment)
            commands[VkUiCommand.STORAGE_GET_KEYS] = VkUiStorageGetKeysCommand()
            commands[VkUiCommand.STORAGE_GET] = VkUiStorageGetCommand()
            commands[VkUiCommand.STORAGE_SET] = VkUiStorageSetCommand()
            commands[VkUiCommand.COMMUNITY_WIDGET_PREVIEW_BOX] = VkUiShowCommunityWidgetCommand()
            commands[VkUiCommand.LEAVE_GROUP] = VkUiLeaveGroupCommand()
            commands[VkUiCommand.KEEP_SCREEN_ON] = VkUiKeepScreenOnCommand(fragment)
            return commands
        }

        fun getPermissionsIfNeeded(appId: Long): Observable<AppPermissions> =
            if (appId == VkUiAppIds.APP_ID_ACCOUNT.id || appId == VkUiAppIds.APP_ID_BLOCKED.id) {
                Observable.just(AppPermissions(emptyList(), emptyList(), null, null))
                    .observeOn(AndroidSchedulers.mainThread())
            } else {
                // A logged-out user gets the same empty result. Only a logged-in user triggers the
                // device-permissions request.
                if (superappAuth.isLoggedIn()) {
                    superappApi.permission.sendAppsGetDevicePermissionsRequest(
                        appId
                    )
                } else {
                    Observable.just(AppPermissions(emptyList(), emptyList(), null, null))
                        .observeOn(AndroidSchedulers.mainThread())
                }
            }
    }

}
