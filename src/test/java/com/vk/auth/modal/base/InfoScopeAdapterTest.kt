/*
 * Gives an InfoScopeAdapter one device row and one scope row with a click counter, creates and
 * binds each holder by hand, and checks the description texts, clickability and chevron
 * visibility, then that lockUiForCurrentScopes leaves a freshly bound scope row unclickable.
 */
package com.vk.auth.modal.base

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InfoScopeAdapterTest {

    @Test
    fun rowsShowTheirTextsAndOnlyClickableOnesActUnlessLocked() {
        var clicks = 0
        val adapter = InfoScopeAdapter()
        adapter.updateScopes(
            listOf(
                ModalAuthContract.InfoCell.InfoAuthCell("Device", "Phone", R.drawable.vk_icon_computer_outline_24),
                ModalAuthContract.InfoCell.InfoScopeCell("Access", listOf("email", "phone"), R.drawable.vk_icon_computer_outline_24) { clicks++ }
            )
        )
        val parent = FrameLayout(RuntimeEnvironment.getApplication())

        // Does what the list would do for a row: create a holder of that position's view type,
        // then bind it to the position.
        fun bind(position: Int): BaseViewHolder {
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            return holder
        }

        val device = bind(0).itemView
        assertEquals("Phone", device.findViewById<TextView>(R.id.vk_scope_item_description).text.toString())
        // The device row has no click action, so it is not clickable and its chevron is invisible,
        // keeping its space in the layout.
        assertFalse(device.isClickable)
        assertEquals(View.INVISIBLE, device.findViewById<View>(R.id.vk_qr_end_chevron).visibility)

        val scopes = bind(1).itemView
        // The scope row joins its list with a comma and a space; performClick returns true because
        // a listener ran, raising clicks to 1.
        assertEquals("email, phone", scopes.findViewById<TextView>(R.id.vk_scope_item_description).text.toString())
        assertTrue(scopes.performClick())
        assertEquals(1, clicks)

        adapter.lockUiForCurrentScopes()
        // A new holder is bound after locking, so the check covers what binding produces once the
        // adapter is locked.
        assertFalse(bind(1).itemView.isClickable)
    }
}
