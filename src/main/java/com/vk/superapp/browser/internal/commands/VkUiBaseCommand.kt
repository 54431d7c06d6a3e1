/*
 * Base for bridge commands. `initialize` must supply the bridge and permissions handler before
 * `execute` can reach the app. Until then `bridge` is null, so `disposables` is null and
 * subclasses' safe calls do nothing. `checkPermissionAsync` turns the handler's permission stream
 * into a single callback tied to the view's disposables.
 */
package com.vk.superapp.browser.internal.commands

import android.content.Intent
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.js.bridge.events.BaseEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class VkUiBaseCommand {
    protected var bridge: JsVkBrowserCoreBridge? = null

    /**
     * Assigned from outside this class and null until then, so subclasses use safe calls.
     */
    internal var analytics: VkAppsAnalytics? = null

    protected var permissionsHandler: VkUiPermissionsHandler? = null

    abstract fun execute(data: String? = null)

    /**
     * By default, typed parameters are ignored, and only commands that override this handle them.
     */
    open fun execute(data: BaseEvent.Parameters) {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    /**
     * Recomputed on every access through bridge, presenter and view, and null if any link is
     * missing.
     */
    val disposables: CompositeDisposable?
        get() = bridge?.presenter?.view?.disposables

    protected fun checkPermissionAsync(permission: VkUiPermissionsHandler.Permissions, onResult: (Boolean) -> Unit, onCancel: () -> Unit) {
        val permissionsHandler = permissionsHandler
        // Without a handler the result is false immediately, and `onCancel` is not called.
        if (permissionsHandler == null) {
            onResult(false)
            return
        }

        // `first(false)` takes the first emission, or false if the stream ends empty. Errors are
        // logged and turned into false. Disposing the tracked subscription triggers `onCancel`.
        permissionsHandler.hasPermissionAsync(permission)
            .first(false)
            .doOnError(WebLogger::e)
            .onErrorReturnItem(false)
            .doOnSubscribe { disposable -> disposables?.add(disposable) }
            .doOnDispose { onCancel() }
            .subscribe(onResult, WebLogger::e)
    }

    fun initialize(bridge: JsVkBrowserCoreBridge, permissionsHandler: VkUiPermissionsHandler) {
        this.bridge = bridge
        this.permissionsHandler = permissionsHandler
    }
}
