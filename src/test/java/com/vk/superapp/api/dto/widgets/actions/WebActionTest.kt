/*
 * Checks WebAction.parse for open_url actions: reading target, item id and a nested
 * fallback_action, the Parcelable round trip, and the inputs that yield null or defaults.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.app.Application
import android.os.Parcel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebActionTest {

    @Test
    fun openUrlParsesItsFallbackAndTravelsInAParcel() {
        val json = JSONObject(
            """{"type":"open_url","url":"https://a.example","target":"internal","item_id":5,
               "fallback_action":{"type":"open_section","section_id":"games"}}"""
        )
        // parse picks the subclass from type, and the cast fails if any other class comes back.
        val action = WebAction.parse(json) as WebActionOpenUrl
        assertEquals(WebActionOpenUrl.Target.internal, action.target)
        // item_id 5 is a number, so hasActionId is true. The string "x" below is expected to give
        // false.
        assertTrue(action.hasActionId)
        // The fallback is parsed as an open_section action with section "games" and both other
        // fields null.
        assertEquals(WebActionOpenSection("games", null, null), action.fallbackAction)

        val parcel = Parcel.obtain()
        parcel.writeParcelable(action, 0)
        parcel.setDataPosition(0)
        // writeParcelable stores the concrete class, so reading it back as WebAction still yields
        // an object equal to the original WebActionOpenUrl.
        assertEquals(action, parcel.readParcelable<WebAction>(javaClass.classLoader))
        parcel.recycle()
    }

    @Test
    fun emptyUrlAndUnknownTypeGiveNoAction() {
        // An empty url turns the whole action into null, and so does an unknown type.
        assertNull(WebAction.parse(JSONObject("""{"type":"open_url","url":""}""")))
        assertNull(WebAction.parse(JSONObject("""{"type":"teleport"}""")))
        // Parsed through WebActionOpenUrl directly. With no target field, the target falls back to
        // default_.
        val noId = WebActionOpenUrl.parse(JSONObject("""{"url":"u","item_id":"x"}"""))!!
        assertFalse(noId.hasActionId)
        assertEquals(WebActionOpenUrl.Target.default_, noId.target)
    }
}
