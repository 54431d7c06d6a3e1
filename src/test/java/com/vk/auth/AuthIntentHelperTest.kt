/*
 * Writes the intent built by putAuthResult into a Parcel, reads a new Intent back from it and
 * expects extractAuthResult to return an AuthResult equal to the original, nested AuthTarget
 * included.
 */
package com.vk.auth

import android.app.Application
import android.content.Intent
import android.os.Parcel
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.AuthTarget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A finished auth handed back through an activity result reaches the caller whole. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthIntentHelperTest {

    @Test
    fun authResultSurvivesParcelledIntent() {
        val result = AuthResult(
            "token", "secret", UserId(42L), expiresIn = 3600, trustedHash = "hash",
            target = AuthTarget(AccountProfileType.EDU, isNeedToCreate = true)
        )
        val parcel = Parcel.obtain()
        AuthIntentHelper.putAuthResult(result).writeToParcel(parcel, 0)
        // The position is rewound to 0 after writing, or reading would start at the end of the
        // data.
        parcel.setDataPosition(0)
        val received = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // Intent extras are unparcelled on first access with this class loader, which has to be
        // able to load AuthResult when extractAuthResult reads them.
        received.setExtrasClassLoader(AuthResult::class.java.classLoader)

        assertEquals(result, AuthIntentHelper.extractAuthResult(received))
    }
}
