/*
 * Builds a two-level ActionMenu whose items add their names to `selected` when run. It then checks
 * that selecting by id reaches both top-level items and sub-items, and that an id found nowhere in
 * the tree returns false.
 */
package ru.pelraro.ui.fragments.mailbox

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ActionMenuTest {

    private val selected = ArrayList<String>()

    private fun item(id: Int, name: String, subItems: List<ActionMenu.Item> = emptyList()) =
            ActionMenu.Item(id, ActionMenu.Action(name, 0), subItems,
                    ActionMenu.VisibilityType.ALWAYS_SHOWN) { selected.add(name) }

    @Test
    fun selectingAnItemOrSubItemRunsItsCallbackAndUnknownIdsAreNotHandled() {
        val menu = ActionMenu(listOf(item(1, "FLAG"), item(3, "MOVE", listOf(item(31, "SPAM"), item(32, "DELETE")))))

        assertTrue(menu.onItemSelected(32))
        assertTrue(menu.onItemSelected(1))
        // Id 4 is in neither level, so no callback runs and the log holds only DELETE then FLAG,
        // in the order they were selected.
        assertFalse(menu.onItemSelected(4))
        assertEquals(listOf("DELETE", "FLAG"), selected)
    }
}
