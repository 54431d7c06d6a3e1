/*
 * Registers a fake service in another package under the common-id action and routes binds for it
 * to an in-process stub. The client then asks for the id over that binder. The client call blocks,
 * so it runs on its own thread while the test thread keeps draining the main looper.
 */
package com.vk.commonid.client

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.vk.commonid.CommonId
import com.vk.commonid.ICommonIdProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonIdIPCProviderTest {

    @Test
    fun asksTheOtherAppsServiceThroughItsBinder() {
        val app = RuntimeEnvironment.getApplication()
        val action = "com.vk.commonid.action.GET_COMMON_ID"
        val component = ComponentName("com.example.other", "com.example.other.CommonIdService")
        val binder = object : ICommonIdProvider.Stub() {
            override fun getCommonId() = CommonId("device-7", isValueDirty = false).toBundle()
        }
        // These two calls make the service resolvable by its action. The next call links bind
        // requests for that intent to the stub binder.
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(action))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setComponent(component), component, binder
        )

        var result: CommonId? = null
        // The thread stays alive until the call returns. Idling the looper in 5 ms steps meanwhile
        // lets the bind callback run.
        val request = thread { result = CommonIdIPCProvider.getCommonIdIPC(app, 2000) }
        while (request.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        assertEquals(CommonId("device-7", isValueDirty = false), result)
    }
}
