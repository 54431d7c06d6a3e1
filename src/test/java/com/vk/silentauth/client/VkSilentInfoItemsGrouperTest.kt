/*
 * Checks VkSilentInfoItemsGrouper.groupByWeightAndUserHash on four SilentAuthInfo entries,
 * covering two users across two provider packages.
 */
package com.vk.silentauth.client

import android.app.Application
import com.vk.dto.common.id.UserId
import com.vk.silentauth.SilentAuthInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkSilentInfoItemsGrouperTest {

    /**
     * Only the user id, hash, expiry and provider package vary between entries. Every other
     * constructor argument is fixed.
     */
    private fun info(id: Long, hash: String?, expire: Long, pkg: String) = SilentAuthInfo(
        UserId(id), "uuid", "token", expire, "First", null, null, null, "Last", null, hash,
        applicationProviderPackage = pkg
    )

    @Test
    fun oneEntryPerUserKeepingTheLongestLivedToken() {
        // User 1 has expiries 10 in a and 20 in b, and user 2 has 5 in a and 1 in b. Keeping the
        // later expiry gives b for user 1 and a for user 2. User 2 has no hash yet still collapses
        // to one entry.
        val grouped = VkSilentInfoItemsGrouper.groupByWeightAndUserHash(
            listOf(info(1, "h1", 10, "a"), info(2, null, 5, "a"), info(1, "h1", 20, "b"), info(2, null, 1, "b"))
        )
        assertEquals(listOf("b" to 1L, "a" to 2L), grouped.map { it.applicationProviderPackage to it.userId.value })
    }
}
