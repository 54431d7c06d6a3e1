package com.vk.superapp.browser.internal.bridges.js

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.utils.DownloadUtils
import com.vk.superapp.core.errors.VkAppsErrors

/** The bridge of a mini app's screen: calls come only while its [presenter] is there. */
open class JsVkBrowserCoreBridge(open val presenter: VkUiView.Presenter?) : BaseWebBridge() {

    /** The screen's activity, else the web view's context. */
    val context: Context?
        get() = presenter?.view?.activity() ?: requireWebview()?.context

    /** A call with no screen behind it is answered INACTIVE_SCREEN and does not run. */
    override fun onJsApiCalled(method: JsApiMethodType, data: String?): Boolean {
        if (presenter == null) {
            sendEventFailed(method, VkAppsErrors.Client.INACTIVE_SCREEN)
            return false
        }
        return super.onJsApiCalled(method, data)
    }

    /**
     * Whether the screen is in front, so that [method] may ask the user; when it is not, the page
     * hears INACTIVE_SCREEN.
     */
    fun checkForBackgroundWork(method: JsApiMethodType): Boolean {
        val activity = presenter?.view?.activity() as? LifecycleOwner
        val isInFront = activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true
        if (!isInFront) sendEventFailed(method, VkAppsErrors.Client.INACTIVE_SCREEN)
        return isInFront
    }

    /** Downloads [url] to Downloads as [filename]; the page hears when it is done. */
    fun startFileDownload(context: Context, url: String, filename: String, requestId: String) {
        val disposable = DownloadUtils.downloadFile(context, url, filename)
            .subscribe(
                { (isSuccess, _) ->
                    if (isSuccess) {
                        sendEventSuccess(JsApiMethodType.DOWNLOAD_FILE, createSuccessData().put("request_id", requestId))
                    } else {
                        sendEventFailed(JsApiMethodType.DOWNLOAD_FILE, VkAppsErrors.Client.UNKNOWN_ERROR)
                    }
                },
                { sendEventFailed(JsApiMethodType.DOWNLOAD_FILE, it) }
            )
        presenter?.view?.disposables?.add(disposable)
    }
}
