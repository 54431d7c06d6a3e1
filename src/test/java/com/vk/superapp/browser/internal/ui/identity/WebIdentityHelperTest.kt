/*
 * Checks how a stored selection for an identity type is resolved against an identity card, using a
 * private SharedPreferences file as the store.
 */
package com.vk.superapp.browser.internal.ui.identity

import android.app.Application
import android.content.Context
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.dto.identity.WebIdentityPhone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The selected item of a type is the kept one while it exists, else the type's first item.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebIdentityHelperTest {

    @Test
    fun keptSelectionWinsAndFallsBackToFirstItem() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("identity_test", Context.MODE_PRIVATE)
        val label = WebIdentityLabel(1, "home")
        // The two phones share one label and differ by number and id, 5 and 7; the other five
        // lists are empty.
        val card = WebIdentityCardData(
            mutableListOf(WebIdentityPhone(label, "+100", 5), WebIdentityPhone(label, "+200", 7)),
            mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf()
        )

        // No id is stored yet, so the first phone's id, 5, is returned.
        assertEquals(5, WebIdentityHelper.getSelectedIdentityIdByType(prefs, card, "phone"))
        // commit writes synchronously, so the next lookup sees the stored id.
        prefs.edit().putInt("identity_selected_phone", 7).commit()
        assertEquals("+200", (WebIdentityHelper.getSelectedIdentityByType(prefs, card, "phone") as WebIdentityPhone).number)
        prefs.edit().putInt("identity_selected_phone", 9).commit()
        // Id 9 matches no phone, so the lookup falls back to the first phone, 5.
        assertEquals(5, WebIdentityHelper.getSelectedIdentityIdByType(prefs, card, "phone"))
        // There is no email item, so there is nothing to fall back to and the result is null.
        assertNull(WebIdentityHelper.getSelectedIdentityByType(prefs, card, "email"))
    }
}
