/*
 * Checks AppsSecretHash parsing from a response object and its Parcelable round trip. It also
 * covers two failure cases: a missing sign field, and a parcel that holds only a null string.
 */
package com.vk.superapp.api.dto.app

import android.app.Application
import android.os.Parcel
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Runs on a plain Application until ru.pelraro.MailApplication of the manifest is in the build.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppsSecretHashTest {

    @Test
    fun parsedHashSurvivesParcelRoundTrip() {
        // sign, ts and request_id are read from the nested response object into hash, timestamp
        // and payload, in that order.
        val parsed = AppsSecretHash.parse(JSONObject("""{"response":{"sign":"abc","ts":42,"request_id":"r1"}}"""))
        val parcel = Parcel.obtain()
        parsed.writeToParcel(parcel, 0)
        // Rewinds to 0 so that CREATOR reads from the start of what was written.
        parcel.setDataPosition(0)
        val read = AppsSecretHash.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(listOf("abc", 42L, "r1"), listOf(read.hash, read.timestamp, read.payload))
    }

    /**
     * Without sign, parse is expected to throw JSONException rather than return a value.
     */
    @Test(expected = JSONException::class)
    fun missingSignIsRejected() {
        AppsSecretHash.parse(JSONObject("""{"response":{"ts":42}}"""))
    }

    @Test(expected = NullPointerException::class)
    fun parcelWithoutHashFailsToRead() {
        val parcel = Parcel.obtain()
        // The parcel holds only a null string, and creating from it is expected to throw
        // NullPointerException. The finally block still recycles the parcel.
        parcel.writeString(null)
        parcel.setDataPosition(0)
        try {
            AppsSecretHash.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }
}
