/*
 * Builds sign-up screen data from two phone-validation results: one has the library-verification
 * flag off and one has it on. The first must yield null. The second carries its sid, the phone and
 * the auto-login flag into a sign-up presenter info. It then goes through a Parcel, and equality
 * afterwards shows that the fields equals compares are written and read back.
 */
package com.vk.auth.screendata

import android.app.Application
import android.os.Parcel
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibverifyScreenDataTest {

    @Test
    fun libverifyDataOnlyWhenSupportedAndItSurvivesAParcel() {
        val app = RuntimeEnvironment.getApplication()
        val noLibverify = VkAuthValidatePhoneResult("sid-1", false, null, null, 6)
        assertNull(LibverifyScreenData.SignUp.fromApiResponse(app, "79001234567", noLibverify))

        // The second field is the flag set to true here. It is the only value that differs in kind
        // from the null case above, apart from the sid and the extra string.
        val result = VkAuthValidatePhoneResult("sid-2", true, "ext-2", null, 6)
        val data = LibverifyScreenData.SignUp.fromApiResponse(app, "79001234567", result, autoLogin = true)!!
        assertEquals("sid-2", data.sid)
        val info = data.presenterInfo as CheckPresenterInfo.SignUp
        assertTrue(info.validationData.autoLogin)
        assertEquals("79001234567", info.validationData.phoneForValidation)

        val parcel = Parcel.obtain()
        data.writeToParcel(parcel, 0)
        // Rewinds to the start so the creator reads exactly what was just written.
        parcel.setDataPosition(0)
        val back = LibverifyScreenData.SignUp.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(data, back)
    }
}
