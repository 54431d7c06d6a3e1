package com.vk.superapp.browser.internal.bridges.js

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.utils.DownloadUtils
import com.google.gson.Gson
import com.vk.superapp.browser.internal.bridges.ErrorCreator
import com.vk.superapp.browser.internal.bridges.js.features.JsNativePaymentsDelegate
import com.vk.superapp.browser.internal.bridges.js.features.JsNavigationDelegate
import com.vk.superapp.browser.internal.bridges.js.features.JsSensorDelegate
import com.vk.superapp.browser.internal.bridges.js.features.JsShowActionMenuDelegate
import com.vk.superapp.browser.internal.bridges.js.features.JsVkPayCheckoutDelegate
import com.vk.superapp.browser.internal.bridges.js.features.JsVoiceAssistantBridgeDelegate
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.js.bridge.Responses
import com.vk.superapp.js.bridge.events.BaseEvent
import com.vk.superapp.js.bridge.events.EventNames
import org.json.JSONObject

/** The bridge of a mini app's screen: calls come only while its [presenter] is there. */
open class JsVkBrowserCoreBridge(open val presenter: VkUiView.Presenter?) : BaseWebBridge() {

    private val gson = Gson()

    private val vkPayCheckout by lazy { JsVkPayCheckoutDelegate(this) }
    private val nativePayments by lazy { JsNativePaymentsDelegate(this) }
    private val navigation by lazy { JsNavigationDelegate(this) }
    private val voiceAssistant by lazy { JsVoiceAssistantBridgeDelegate(this) }
    private val actionMenu by lazy { JsShowActionMenuDelegate(presenter, this) }
    private val accelerometer = JsSensorDelegate.ofAccelerometer(this)
    private val deviceMotion = JsSensorDelegate.ofDeviceMotion(this)
    private val gyroscope = JsSensorDelegate.ofGyroscope(this)

    /*
     * The page's calls, each under its JsApiMethodType name. A call whose delegate does not take
     * it in through onJsApiCalled is taken in here.
     */
    @JavascriptInterface
    fun VKWebAppVkPayCheckout(data: String?) = vkPayCheckout.delegateVKWebAppVkPayCheckout(data)

    @JavascriptInterface
    fun VKWebAppIsNativePaymentEnabled(data: String?) = nativePayments.delegateVKWebAppIsNativePaymentEnabled(data)

    @JavascriptInterface
    fun VKWebAppOpenCodeReader(data: String?) = navigation.delegateVKWebAppOpenCodeReader(data)

    @JavascriptInterface
    fun VKWebAppOpenContacts(data: String?) = navigation.delegateVKWebAppOpenContacts(data)

    @JavascriptInterface
    fun VKWebAppVmojiUploadPhoto(data: String?) = navigation.delegateVKWebAppVmojiUploadPhoto(data)

    @JavascriptInterface
    fun VKWebAppVoiceAssistantPerformEvent(data: String?) = voiceAssistant.delegateVKWebAppVoiceAssistantPerformEvent(data)

    @JavascriptInterface
    fun VKWebAppShowActionMenu(data: String?) {
        if (onJsApiCalled(JsApiMethodType.SHOW_ACTION_MENU, data)) actionMenu.delegateShowActionMenu(data)
    }

    @JavascriptInterface
    fun VKWebAppAccelerometerStart(data: String?) = startSensor(accelerometer, JsApiMethodType.ACCELEROMETER_START, data)

    @JavascriptInterface
    fun VKWebAppAccelerometerStop(data: String?) = stopSensor(accelerometer, JsApiMethodType.ACCELEROMETER_STOP, data)

    @JavascriptInterface
    fun VKWebAppDeviceMotionStart(data: String?) = startSensor(deviceMotion, JsApiMethodType.DEVICE_MOTION_START, data)

    @JavascriptInterface
    fun VKWebAppDeviceMotionStop(data: String?) = stopSensor(deviceMotion, JsApiMethodType.DEVICE_MOTION_STOP, data)

    @JavascriptInterface
    fun VKWebAppGyroscopeStart(data: String?) = startSensor(gyroscope, JsApiMethodType.GYROSCOPE_START, data)

    @JavascriptInterface
    fun VKWebAppGyroscopeStop(data: String?) = stopSensor(gyroscope, JsApiMethodType.GYROSCOPE_STOP, data)

    private fun startSensor(sensor: JsSensorDelegate<*>, method: JsApiMethodType, data: String?) {
        if (onJsApiCalled(method, data)) sensor.startObserving(data)
    }

    private fun stopSensor(sensor: JsSensorDelegate<*>, method: JsApiMethodType, data: String?) {
        if (onJsApiCalled(method, data)) sensor.stopObserving()
    }

    /** The page is closed: the sensors it watched are let go too. */
    override fun release() {
        super.release()
        listOf(accelerometer, deviceMotion, gyroscope).forEach { it.release() }
    }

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
