/*
 * Checks parsing of story sticker actions: WebActionMarketItem built from JSON with optional ids
 * missing, its copy through StreamParcelableBuffer, lookup of WebStickerType by name, and
 * StickerActionFactory choosing a class by action_type.
 */
package com.vk.superapp.api.dto.story.actions

import android.app.Application
import com.vk.core.serialize.StreamParcelableBuffer
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickerActionTest {

    @Test
    fun marketItemParsesOptionalIdsAndSurvivesACopy() {
        // No product_id is given, so productId is null. owner_id -7 becomes UserId(-7) with its
        // negative sign kept.
        val item = WebActionMarketItem.parse(JSONObject("""{"title":"Chair","owner_id":-7}"""))
        assertEquals(WebStickerType.MARKET_ITEM, item.type)
        assertNull(item.productId)
        assertEquals(UserId(-7), item.ownerId)
        // The copy is compared by equality with the original, so every field has to survive the
        // write and read.
        assertEquals(item, StreamParcelableBuffer().copy(item))
        assertEquals(WebStickerType.MARKET_ITEM, WebStickerType.findByName("market_item"))
    }

    @Test
    fun theFactoryReadsEachStickerByItsActionType() {
        // The link is read from the nested action object, and the second constructor value is
        // expected to be null.
        val link = StickerActionFactory.parse(JSONObject("""{"action_type":"link","action":{"link":"https://x.example"}}"""))
        assertEquals(WebActionLink("https://x.example", null), link)
        // The situational theme needs no "action" object.
        assert(StickerActionFactory.parse(JSONObject("""{"action_type":"situational_theme"}""")) is WebActionSituationalTheme)
    }
}
