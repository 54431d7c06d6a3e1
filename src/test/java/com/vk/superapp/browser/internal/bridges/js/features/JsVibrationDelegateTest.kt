/*
 * Drives the JS bridge under Robolectric and checks the failure events a page receives by reading
 * back the last script the bridge evaluated in the WebView. One test sends an unsupported haptic
 * style through the vibration delegate. The other calls a method through the bridge while no
 * screen is behind it.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.app.Application
import android.webkit.WebView
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsVibrationDelegateTest {

    private val webView = WebView(RuntimeEnvironment.getApplication())
    /**
     * init binds the bridge to this WebView, so the events it sends become the scripts that
     * lastEvent reads.
     */
    private val bridge = JsVkBrowserBridge(null).apply { init(webView) }

    /** The detail of the last VKWebAppEvent the page got. */
    private fun lastEvent(): JSONObject {
        val script = shadowOf(webView).lastEvaluatedJavascript
        // Takes the JSON argument that follows "'VKWebAppEvent', " in the dispatched script and
        // strips the closing "));", so only the event object is parsed.
        return JSONObject(script.substringAfter("'VKWebAppEvent', ").substringBeforeLast("));")).getJSONObject("detail")
    }

    @Test
    fun anUnknownHapticStyleIsAnsweredAsInvalidParams() {
        JsVibrationDelegate(bridge).impactOccurred("""{"style":"soft"}""")

        val event = lastEvent()
        assertEquals("VKWebAppTapticImpactOccurredFailed", event.getString("type"))
        // error_code 5 is what the test expects for a style the delegate does not accept.
        assertEquals(5, event.getJSONObject("data").getJSONObject("error_data").getInt("error_code"))
    }

    @Test
    fun aCallWithNoScreenBehindItDoesNotRunAndIsAnsweredInactiveScreen() {
        // onJsApiCalled returns false when the call is not started.
        assertFalse(bridge.onJsApiCalled(JsApiMethodType.SHOW_IMAGES, """{"request_id":"r1"}"""))

        val event = lastEvent()
        assertEquals("VKWebAppShowImagesFailed", event.getString("type"))
        assertEquals(9, event.getJSONObject("data").getJSONObject("error_data").getInt("error_code"))
        // The refused call must not stay marked as running.
        assertFalse(bridge.isAlreadyRunning(JsApiMethodType.SHOW_IMAGES))
    }
}
