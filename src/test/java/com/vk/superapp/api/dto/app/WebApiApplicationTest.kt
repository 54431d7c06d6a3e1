/*
 * Parses a WebApiApplication from a JSON object with id, title, type, two icon sizes and several
 * flags. It then checks icon selection by width and writes the object through a Parcel, expecting
 * an equal object back.
 */
package com.vk.superapp.api.dto.app

import android.app.Application
import android.os.Parcel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebApiApplicationTest {

    @Test
    fun parcelKeepsWhatParseRead() {
        val app = WebApiApplication.parse(JSONObject()
            .put("id", 7).put("title", "Game").put("type", "html5_game")
            .put("icon_75", "https://icons.example/75").put("icon_150", "https://icons.example/150")
            .put("has_install_screen", true).put("is_button_added_to_profile", true)
            .put("are_notifications_enabled", true).put("community_id", 3))
        // A request for width 80 is expected to yield the 75-pixel icon URL, not the 150-pixel
        // one.
        assertEquals("https://icons.example/75", app.icon.getImageByWidth(80).url)

        val parcel = Parcel.obtain()
        parcel.writeParcelable(app, 0)
        parcel.setDataPosition(0)
        // The class's own classLoader lets readParcelable resolve the type. assertEquals then
        // relies on the class's equals.
        val back = parcel.readParcelable<WebApiApplication>(WebApiApplication::class.java.classLoader)
        parcel.recycle()
        assertEquals(app, back)
    }
}
