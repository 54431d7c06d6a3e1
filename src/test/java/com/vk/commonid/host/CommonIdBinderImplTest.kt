package com.vk.commonid.host

import android.app.Application
import com.vk.commonid.CommonId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The host side of the common id: another app binding the service reads this app's own id, the
 * same on every call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonIdBinderImplTest {

    @Test
    fun answersTheSameLocalIdOnEveryCall() {
        val service = Robolectric.setupService(CommonIdService::class.java)
        val binder = CommonIdBinderImpl(service)

        val first = CommonId.fromBundle(binder.commonId)
        val second = CommonId.fromBundle(binder.commonId)

        assertTrue(first.commonId.isNotEmpty())
        assertFalse(first.isValueDirty)
        assertEquals(first, second)
    }
}
