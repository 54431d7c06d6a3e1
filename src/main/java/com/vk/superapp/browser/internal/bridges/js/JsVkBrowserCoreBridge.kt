package com.vk.superapp.browser.internal.bridges.js

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.utils.DownloadUtils
import com.google.gson.Gson
import com.vk.superapp.browser.internal.bridges.ErrorCreator
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.js.bridge.Responses
import com.vk.superapp.js.bridge.events.BaseEvent
import com.vk.superapp.js.bridge.events.EventNames
import org.json.JSONObject

/** The bridge of a mini app's screen: calls come only while its [presenter] is there. */
open class JsVkBrowserCoreBridge(open val presenter: VkUiView.Presenter?) : BaseWebBridge() {

    private val gson = Gson()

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

    /**
     * Whether the screen is in front, so that the event of [errorCreator] may ask the user; when it
     * is not, the page hears INACTIVE_SCREEN as that event's failure.
     */
    fun checkForBackgroundWork(errorCreator: ErrorCreator): Boolean {
        val activity = presenter?.view?.activity() as? LifecycleOwner
        val isInFront = activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true
        if (!isInFront) {
            val json = VkAppsErrors.Client.INACTIVE_SCREEN.toJSON()
            val data = json.getJSONObject("error_data")
            val clientError = Responses.ClientError(
                json.getString("error_type"),
                data.keys().asSequence().associateWith { data.get(it) }
            )
            sendError(errorCreator.getEventName(), errorCreator.wrapClientError(clientError))
        }
        return isInFront
    }

    /** Sends the typed failure [error] of [eventName] to the page. */
    fun sendError(eventName: EventNames, error: BaseEvent.Error) {
        sendTyped(gson.toJson(error))
    }

    /** Sends the typed answer [response] of [eventName] to the page. */
    fun sendResponse(eventName: EventNames, response: BaseEvent.Response) {
        sendTyped(gson.toJson(response))
    }

    /** A typed answer is the event's detail as it stands: its type and its data. */
    private fun sendTyped(detail: String) {
        val event = JSONObject().put("detail", JSONObject(detail))
        ThreadUtils.runUiThread { sendJavascriptEvent(event.toString()) }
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
