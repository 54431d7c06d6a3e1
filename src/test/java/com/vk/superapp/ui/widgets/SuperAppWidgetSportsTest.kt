/*
 * Parses a complete sport widget JSON and checks that the common keys (id, size, track code,
 * weight, header icon) and the payload's matches are read. It then checks that createCopy with
 * isEnabled false flips only that flag and carries the payload hash over.
 */
package com.vk.superapp.ui.widgets

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class SuperAppWidgetSportsTest {

    @Test
    fun parseReadsTheWidgetItsPayloadAndTheCommonKeys() {
        // widget_id arrives as the string "7" yet reads as the int 7; the matches array ends with
        // a bare 5, which is skipped, leaving one match.
        val widget = SuperAppWidgetSports.parse(JSONObject(
            """{"type":"sport","uid":"w1","widget_id":"7","size":"compact","is_enabled":true,"payload_hash":"h1",
               "payload":{"title":"Cup","app_id":3,"track_code":"tc","weight":2.5,"header_right_type":"chevron",
                 "matches":[{"team_a":{"name":"A","description":"a"},"team_b":{"name":"B","description":"b"},
                   "score":{"team_a":"1","team_b":"0"},"state":"live"}, 5]}}"""
        ))
        assertEquals(7, widget.ids.widgetId)
        assertEquals(SuperAppWidgetSize.COMPACT, widget.size)
        assertEquals("tc", widget.trackCode)
        assertEquals(2.5, widget.weight, 0.0)
        assertEquals(HeaderRightImageType.CHEVRON, widget.headerRightImageType)
        assertEquals(1, widget.matches.size)
        assertEquals("1", widget.matches[0].score?.scoreTeamA)
        assertNull(widget.additionalHeader)

        val hidden = widget.createCopy(isEnabled = false)
        assertFalse(hidden.settings.isEnabled)
        assertEquals("h1", hidden.payloadHash)
    }
}
