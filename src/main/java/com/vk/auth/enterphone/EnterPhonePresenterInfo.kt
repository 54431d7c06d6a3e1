package com.vk.auth.enterphone

import android.os.Parcelable
import com.vk.auth.enterphone.choosecountry.Country
import kotlinx.parcelize.Parcelize

/** Why the phone is asked, handed to the phone step through its arguments. */
sealed class EnterPhonePresenterInfo : Parcelable {

    /**
     * The phone of a new account: [sid] of the sign-up so far (when there is one), and the country
     * and number to start with.
     */
    @Parcelize
    class SignUp(
        val sid: String?,
        val preFillCountry: Country?,
        val preFillPhoneWithoutCode: String?
    ) : EnterPhonePresenterInfo()
}
