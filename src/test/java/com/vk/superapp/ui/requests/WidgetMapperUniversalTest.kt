/*
 * Maps SuperAppItemDto entries whose universal widget payload is raw JSON and checks the result. A
 * card payload becomes a CardUniWidget. It carries the item's widget id and hash, plus the track
 * code and weight read from the JSON. A payload that is not JSON yields a failed Result instead of
 * a thrown exception.
 */
package com.vk.superapp.ui.requests

import android.app.Application
import com.vk.api.generated.superApp.dto.SuperAppItemDto
import com.vk.api.generated.superApp.dto.SuperAppWidgetPayloadDto
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.dto.CardUniWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetMapperUniversalTest {

    @Test
    fun universalCardPayloadBecomesACardWidgetWithItsSharedKeys() {
        val item = SuperAppItemDto(
            type = SuperAppItemDto.TypeDto.SPORT,
            size = SuperAppItemDto.SizeDto.REGULAR,
            uid = "w1",
            widgetId = "7",
            payload = SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeCardPayloadDto(
                """{"title":{"value":"Cards"},"track_code":"tc","weight":1.5}"""
            ),
            payloadHash = "h1",
            isEnabled = true
        )

        // Empty WidgetObjects are enough here, and getOrThrow turns a mapping failure into the
        // test's error.
        val widget = WidgetMapper(WidgetObjects(emptyList(), emptyList())).mapWidgetResult(item).getOrThrow() as CardUniWidget

        // The string widget id "7" becomes the number 7.
        assertEquals(7, widget.ids.widgetId)
        assertEquals("tc", widget.trackCode)
        assertEquals(1.5, widget.weight, 0.0)
        // The title in the JSON gives a header; there is no footer key, so hasFooter is false.
        assertTrue(widget.hasHeader())
        assertFalse(widget.hasFooter())
        assertEquals("h1", widget.payloadHash)
    }

    @Test
    fun brokenUniversalPayloadIsAFailedResult() {
        val item = SuperAppItemDto(
            type = SuperAppItemDto.TypeDto.SPORT,
            size = SuperAppItemDto.SizeDto.REGULAR,
            payload = SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeTablePayloadDto("not json")
        )

        assertTrue(WidgetMapper(WidgetObjects(emptyList(), emptyList())).mapWidgetResult(item).isFailure)
    }
}
