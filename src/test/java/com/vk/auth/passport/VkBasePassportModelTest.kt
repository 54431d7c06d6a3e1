/*
 * Gives the passport model a stub profile provider that counts its calls and can be switched to
 * fail, then checks the model's cache. A second non-reload load must return the very same object
 * without another provider call. A failing forced reload must report its error while cachedData
 * keeps the earlier object.
 */
package com.vk.auth.passport

import android.app.Application
import com.vk.superapp.api.dto.account.ProfileShortInfo
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkBasePassportModelTest {

    @Test
    fun cacheAnswersWithoutReloadAndSurvivesAFailedReload() {
        val profile = ProfileShortInfo("Ann", "Lee", "79001234567", null, null, null, null)
        var calls = 0
        var fail = false
        val dataProvider = OldPassportDataProvider()
        dataProvider.profileProvider = object : VkPassportContract.ProfileProvider {
            override fun getProfileShortInfo(): Single<VkPassportContract.ProfileProviderData> {
                // Each provider call is counted. A count of 1 after two loads shows that the
                // second load came from the cache.
                calls++
                return if (fail) Single.error(IllegalStateException("offline"))
                else Single.just(VkPassportContract.ProfileProviderData(profile, "sat"))
            }
        }
        val model = VkBasePassportModel(dataProvider)

        val first = model.loadData(false).blockingGet()
        assertEquals(VkPassportContract.PassportData.OldPassport(profile, "sat"), first)
        assertSame(first, model.loadData(false).blockingGet())
        assertEquals(1, calls)

        fail = true
        // With reload set to true, the call goes to the provider despite the cache. The error
        // reaches the subscriber and does not replace cachedData.
        model.loadData(true).test().assertError(IllegalStateException::class.java)
        assertSame(first, model.cachedData)
    }
}
