/*
 * Round-trips one sign-up fields model three ways: through the stream buffer's copy, through its
 * byte-string form and through a plain Parcel. The model mixes a nested birthday with a null
 * month, a null avatar, Cyrillic and apostrophe text and an enum. So equality after each trip
 * covers nulls, nesting and non-ASCII text.
 */
package com.vk.core.serialize

import android.app.Application
import android.os.Parcel
import com.vk.superapp.core.api.models.SignUpIncompleteBirthday
import com.vk.superapp.core.api.models.SignUpIncompleteFieldsModel
import com.vk.superapp.core.api.models.VkGender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamParcelableBufferTest {

    private val fields = SignUpIncompleteFieldsModel(
        birthday = SignUpIncompleteBirthday(day = 12, month = null, year = 1990),
        avatarUrl = null,
        firstName = "Анна",
        lastName = "O'Neil",
        gender = VkGender.FEMALE
    )

    @Test
    fun copyKeepsNestedObjectsNullsAndUnicode() {
        val copy = StreamParcelableBuffer().copy(fields)
        assertEquals(fields, copy)
        // The copy must be a new object that equals the original, not the same reference.
        assertNotSame(fields, copy)
    }

    @Test
    fun byteStringRoundTripAndGarbage() {
        val buffer = StreamParcelableBuffer()
        // The byte string is non-null for this model. The test cuts it short below to get bytes
        // that cannot be read back.
        val bytes = buffer.toByteString(fields)!!
        assertEquals(fields, buffer.fromByteString<SignUpIncompleteFieldsModel>(bytes, javaClass.classLoader!!))
        // Bytes cut short read as null, and the buffer stays usable afterwards.
        assertNull(buffer.fromByteString<SignUpIncompleteFieldsModel>(bytes.substring(0, bytes.size - 3), javaClass.classLoader!!))
        assertEquals(fields, buffer.copy(fields))
    }

    @Test
    fun parcelRoundTripThroughCreator() {
        val parcel = Parcel.obtain()
        try {
            fields.writeToParcel(parcel, 0)
            // Rewinds so the creator reads from the first byte that was written.
            parcel.setDataPosition(0)
            assertEquals(fields, SignUpIncompleteFieldsModel.CREATOR.createFromParcel(parcel))
        } finally {
            parcel.recycle()
        }
    }
}
