/*
 * MiniWidgetItem.parse picks the subclass from the type key. An mw_exchange item becomes an
 * ExchangeMiniWidget with its currency fields, while mw_steps becomes a DefaultMiniWidget carrying
 * title and subtitle.
 */
package com.vk.superapp.ui.widgets.miniwidgets

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MiniWidgetItemTest {

    @Test
    fun parseTurnsAnExchangeItemIntoItsCurrencyAndAnyOtherIntoTitles() {
        val exchange = MiniWidgetItem.parse(JSONObject(
            """{"type":"mw_exchange","action":{"type":"open_url","url":"https://x.example"},"header_icon_align":"top",
               "uid":"u1","currency_name":"USD","currency_delta_percent":"+1.5","currency_default_symbol":"$","currency_default_value":92.5}"""
        )) as ExchangeMiniWidget
        assertEquals(MiniWidgetItem.HeaderIconAlign.TOP, exchange.headerIconAlign)
        assertEquals("+1.5", exchange.currencyDeltaPercent)
        assertEquals(92.5, exchange.currencyDefaultValue, 0.0)

        val steps = MiniWidgetItem.parse(JSONObject(
            """{"type":"mw_steps","action":{"type":"open_url"},"is_crop_header_icon":true,"title":{"value":"5000"}}"""
        )) as DefaultMiniWidget
        // With no header_icon_align key the alignment is UNKNOWN; is_crop_header_icon true
        // surfaces as customImage, and the absent subtitle reads as an empty string.
        assertEquals(MiniWidgetItem.HeaderIconAlign.UNKNOWN, steps.headerIconAlign)
        assertTrue(steps.customImage)
        assertEquals("5000", steps.title)
        assertEquals("", steps.subtitle)
    }
}
