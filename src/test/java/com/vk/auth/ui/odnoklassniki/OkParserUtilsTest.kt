/*
 * Parses two phone-lookup answers from JSON and turns each into an offered account. With a profile
 * present, the account gets the first and last name joined by a space, the masked phone and the
 * avatar address, and has no silent user. Without a profile, no account is offered.
 */
package com.vk.auth.ui.odnoklassniki

import android.app.Application
import com.vk.superapp.api.dto.auth.GetUserInfoByPhone
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkParserUtilsTest {

    @Test
    fun thePhonesAccountIsOfferedWithItsNameMaskedPhoneAndAvatar() {
        val response = GetUserInfoByPhone.parse(
            JSONObject("""{"profile":{"first_name":"Ivan","last_name":"Petrov","avatar":"https://img.example/a.png"},"masked_phone":"+7 *** ***-**-12"}""")
        )

        val user = OkParserUtils.mainInfoToUser(response)!!

        assertEquals("Ivan Petrov", user.fullName)
        assertEquals("+7 *** ***-**-12", user.phone)
        assertEquals("https://img.example/a.png", user.avatarUrl)
        assertNull(user.silentUser)
    }

    @Test
    fun aPhoneWithNoAccountOffersNobody() {
        // Only masked_phone is present here, so the missing profile alone must lead to null.
        assertNull(OkParserUtils.mainInfoToUser(GetUserInfoByPhone.parse(JSONObject("""{"masked_phone":"+7 ***"}"""))))
    }
}
