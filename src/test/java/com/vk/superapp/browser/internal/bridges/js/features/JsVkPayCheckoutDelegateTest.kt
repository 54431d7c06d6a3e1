/*
 * Builds a bridge inside a real Robolectric FragmentActivity and records every event the bridge
 * sends, so each test can assert that exactly one answer came back. The tests post a JSON order to
 * the checkout delegate. They check the failure type and error_code for a complete order, a
 * missing amount and a lowercase currency.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A mini app's checkout call through the delegate: the payment service is not rebuilt, so a
 * complete order ends unpaid, and an incomplete one is refused before any checkout starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsVkPayCheckoutDelegateTest {

    /**
     * Overrides sendJavascriptEvent to keep each event's detail object in a list instead of
     * evaluating it, so tests inspect events without reading WebView script.
     */
    private class RecordingBridge : JsVkBrowserCoreBridge(null) {
        val events = mutableListOf<JSONObject>()

        override fun sendJavascriptEvent(json: String) {
            events += JSONObject(json).getJSONObject("detail")
        }
    }

    private fun bridgeInActivity(): RecordingBridge {
        // setup() drives the activity through its lifecycle, so the WebView gets a live activity
        // as its context.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return RecordingBridge().apply { init(WebView(activity)) }
    }

    @Test
    fun completeOrderEndsUnpaid() {
        val bridge = bridgeInActivity()
        val order = JSONObject()
            .put("merchant_id", 1)
            .put("merchant_signature", "sig")
            .put("order_id", "42")
            .put("amount", 100)
            .put("currency", "RUB")

        JsVkPayCheckoutDelegate(bridge).openVkPayCheckoutForm(order.toString(), JsApiMethodType.VKPAY_CHECKOUT)
        // The complete order's answer arrives through the main looper, so the looper is idled
        // before the events are read. Without this the list could still be empty, and single()
        // would throw.
        shadowOf(Looper.getMainLooper()).idle()

        // single() also fails if more than one event was sent.
        val event = bridge.events.single()
        assertEquals("VKWebAppVkPayCheckoutFailed", event.getString("type"))
        assertEquals(1, event.getJSONObject("data").getJSONObject("error_data").getInt("error_code"))
    }

    @Test
    fun orderWithoutAmountIsRefused() {
        val bridge = bridgeInActivity()
        val order = JSONObject()
            .put("merchant_id", 1)
            .put("merchant_signature", "sig")
            .put("order_id", "42")
            .put("currency", "RUB")

        // No looper idling here: the refusal for a missing amount is expected at once, before any
        // checkout starts.
        JsVkPayCheckoutDelegate(bridge).openVkPayCheckoutForm(order.toString(), JsApiMethodType.VKPAY_CHECKOUT)

        val error = bridge.events.single().getJSONObject("data").getJSONObject("error_data")
        // A missing amount gives error_code 2, unlike the 1 of the unpaid complete order.
        assertEquals(2, error.getInt("error_code"))
    }

    @Test
    fun orderWithLowercaseCurrencyIsAnswered() {
        val bridge = bridgeInActivity()
        val order = JSONObject()
            .put("merchant_id", 1)
            .put("merchant_signature", "sig")
            .put("order_id", "42")
            .put("amount", 100)
            .put("currency", "rub")

        // Only the currency's case differs from the complete order. The lowercase form is answered
        // at once with error_code 5.
        JsVkPayCheckoutDelegate(bridge).openVkPayCheckoutForm(order.toString(), JsApiMethodType.VKPAY_CHECKOUT)

        val event = bridge.events.single()
        assertEquals("VKWebAppVkPayCheckoutFailed", event.getString("type"))
        assertEquals(5, event.getJSONObject("data").getJSONObject("error_data").getInt("error_code"))
    }
}
