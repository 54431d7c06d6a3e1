/*
 * Builds a loaded-users state holding one silent-auth user with a name and a phone but no photo,
 * with the first user selected. It then asks the stats helper which screen and field groups to
 * report in OAuth mode. The expected single group, name_number, matches those filled fields.
 */
package com.vk.auth.ui.fastlogin

import com.vk.dto.common.id.UserId
import com.vk.silentauth.SilentAuthInfo
import com.vk.stat.sak.scheme.SchemeStatSak
import org.junit.Assert.assertEquals
import org.junit.Test

class VkFastLoginStatsTest {

    @Test
    fun theOauthAccountScreenReportsWhichUserFieldsAreShown() {
        val user = SilentAuthInfo(
            userId = UserId(1L), uuid = "u", token = "t", expireTime = 0L, firstName = "Anna",
            photo = null, photo200 = null, photo400 = null, lastName = "Ivanova", phone = "+79001234567", hash = null,
            providerAppId = 5
        )
        val state = VkFastLoginState.LoadedUsers(listOf(VkSilentAuthUiInfo(user)), 0)

        val (screen, fields) = VkFastLoginStats.getEventAndFieldsByLoginState(state, isOauth = true, force = false)

        assertEquals(SchemeStatSak.EventScreen.OAUTH_EXISTING_ACCOUNT, screen)
        assertEquals("name_number", fields!!.single().fieldGroup)
    }
}
