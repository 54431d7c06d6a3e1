/*
 * Copies a SignUpData through StreamParcelableBuffer and expects an equal object, then checks the
 * birthday prints as day.month.year with two-digit day and month, so 3, 9, 1990 prints as
 * 03.09.1990.
 */
package com.vk.auth.main

import android.app.Application
import com.vk.auth.entername.SimpleDate
import com.vk.core.serialize.StreamParcelableBuffer
import com.vk.superapp.core.api.models.VkGender
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignUpDataTest {

    @Test
    fun genderAndBirthdaySurviveACopy() {
        val data = SignUpData("+7000", VkGender.FEMALE, SimpleDate(3, 9, 1990), null)
        assertEquals(data, StreamParcelableBuffer().copy(data))
        assertEquals("03.09.1990", data.birthday.toString())
    }
}
