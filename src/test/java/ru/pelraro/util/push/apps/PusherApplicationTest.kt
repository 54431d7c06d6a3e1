package ru.pelraro.util.push.apps

import android.app.Application
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.util.push.PusherApplicationType
import ru.pelraro.util.push.model.DynamicStringTag

/**
 * A portal app's notification settings stored as JSON come back with its type and the tags it
 * knows; a stored tag that is not a tag any more is dropped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PusherApplicationTest {

    @Test
    fun storedAppIsReadBackWithoutUnknownTags() {
        val app = PusherApplication(PusherApplicationType.ADDRESS_BOOK, setOf(DynamicStringTag("birthdays", 7)))
        val stored = JSONObject(app.toJson())
        stored.put("tags", JSONArray(stored.getJSONArray("tags").toString()).put("not a tag"))

        assertEquals(app, PusherApplication.fromJson(stored.toString()))
    }
}
