/*
 * Checks the device id providers from SuperappVendorConfigFactory.getVendorConfig: their order,
 * their stats keys, and that the second provider returns null in this environment until an id is
 * cached in shared preferences.
 */
package com.vk.superapp

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuperappVendorConfigFactoryTest {

    @Test
    fun bothVendorsAreListedAndAnIdComesFromTheVendorOrItsCache() {
        val providers = SuperappVendorConfigFactory.getVendorConfig().deviceIdProviders
        assertEquals(listOf("gaid", "oaid"), providers.map { it.getStatsKey() })

        val app = RuntimeEnvironment.getApplication()
        // Index 1 follows the order asserted above, in which "oaid" comes second.
        val huawei = providers[1]
        // No Huawei services here: no id, and nothing is cached.
        assertNull(huawei.getDeviceId(app))

        // Writes the cache through the same preferences file and key the provider is expected to
        // read. commit() writes synchronously, so the next call already sees the value.
        app.getSharedPreferences("vk_device_id_providers", Context.MODE_PRIVATE).edit()
            .putString("huaweiDeviceId", "oaid-1").commit()
        assertEquals("oaid-1", huawei.getDeviceId(app))
    }
}
