/*
 * Checks two block factories: a header given empty strings and no icon collapses to the shared
 * EmptyBlock, while an icon resource alone still yields a header, without text. A counter parsed
 * against a root style takes that style's order and title colour, and is null when its item has no
 * title.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class UniWidgetBlocksTest {

    @Test
    fun headerCollapsesToEmptyWithoutIconOrTitleAndKeepsAnIconAlone() {
        assertSame(EmptyBlock, HeaderBlock.create("", null, "", "promo"))
        val header = HeaderBlock.create(null, 7, null, "promo") as HeaderBlock
        assertEquals(7, header.imageBlock!!.iconRes)
        assertNull(header.textBlock)
    }

    @Test
    fun counterTakesTheRootStyleAndIsDroppedWithNoText() {
        val style = CounterBlock.Style.parse(JSONObject("""{"order":"inverse","title":{"color":"text_secondary"}}"""))
        assertNull(CounterBlock.parse(JSONObject("{}"), style))
        val counter = CounterBlock.parse(JSONObject("""{"title":{"value":"Steps"}}"""), style)!!
        assertEquals(CounterBlock.Order.INVERSE, counter.order)
        assertEquals(TextBlock("Steps", TextBlock.Style(WidgetColor.TEXT_SECONDARY)), counter.titleBlock)
        // The item has no counter key, so only the title keeps this block alive.
        assertNull(counter.counter)
    }
}
