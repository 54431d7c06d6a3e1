package com.vk.commonid.host

import android.app.Application
import android.content.Intent
import com.vk.commonid.CommonId
import com.vk.commonid.ICommonIdProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The host side of the common id: another app finds the service by its action, binds it and reads
 * this app's own id, the same on every call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonIdBinderImplTest {

    @Test
    fun answersTheSameLocalIdOnEveryCall() {
        // Another app finds the service by its action and binds it.
        val intent = Intent("com.vk.commonid.action.GET_COMMON_ID")
        val app = RuntimeEnvironment.getApplication()
        assertEquals(CommonIdService::class.java.name, app.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name)
        val binder = ICommonIdProvider.Stub.asInterface(Robolectric.setupService(CommonIdService::class.java).onBind(intent))

        val first = CommonId.fromBundle(binder.commonId)
        val second = CommonId.fromBundle(binder.commonId)

        assertTrue(first.commonId.isNotEmpty())
        assertFalse(first.isValueDirty)
        assertEquals(first, second)
    }
}
