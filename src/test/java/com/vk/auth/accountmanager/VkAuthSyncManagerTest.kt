/*
 * Covers two ways syncAndGetActualAuth settles the current auth: when both the app's own data and
 * an account manager record exist, and when only the account manager record is given and a store
 * step writes it into the SDK's storage.
 */
package com.vk.auth.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.dto.common.id.UserId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkAuthSyncManagerTest {

    /**
     * The app's own auth data; uid 7 matches the stale record below, so the records differ in
     * token and the other fields.
     */
    private val internal = VkAuthSyncManager.AuthDataInternal(UserId(7), "new-token", "s", "Ann", 3600, 1000L, "hash")

    @Test
    fun internalTokenWinsAndIsPushedToTheAccountManagerWhenTheyDiffer() {
        val pushed = mutableListOf<AccountManagerData>()
        // Only addAccountToAccountManager records anything; accountManager throws if touched, so
        // the test fails should the sync reach for it.
        val repository = object : AccountManagerRepository {
            override val accountManager: AccountManager get() = throw UnsupportedOperationException()
            override val accountType: String = "test"
            override fun contextProvider(): Context = RuntimeEnvironment.getApplication()
            override fun getAccountData(): AccountManagerData? = null
            override fun addAccountToAccountManager(data: AccountManagerData): Account? = null.also { pushed += data }
            override fun updateData(data: AccountManagerData): Account? = null
            override fun clearAccount(): Boolean = false
        }
        val stale = AccountManagerData(UserId(7), "Ann", "old-token", null, 0, null, 1L)

        val token = VkAuthSyncManager(repository).syncAndGetActualAuth(internal, stale)

        // The returned token is built from the internal data, and that data, trusted hash
        // included, is added to the account manager exactly once.
        assertEquals(VKAccessToken(UserId(7), "new-token", "s", 3600, 1000L), token)
        assertEquals(listOf("new-token"), pushed.map { it.accessToken })
        assertEquals("hash", pushed.single().trustedHash)
    }

    @Test
    fun accountManagerCredentialsAreStoredWhereTheTokenIsRestoredFrom() {
        val app = RuntimeEnvironment.getApplication()
        val config = VKApiConfig(app, 1)
        VK.setConfig(config)
        val fromAccountManager = AccountManagerData(UserId(9), "Bob", "am-token", "sec", 0, null, 5L)

        // No repository here; the lambda is the store step, writing the account manager's
        // credentials through VK.setCredentials into the configured storage.
        VkAuthSyncManager(null) { data ->
            VK.setCredentials(data.uid, data.accessToken, data.secret, data.expiresInSec, data.createdMs, true)
        }.syncAndGetActualAuth(null, fromAccountManager)

        // Restoring from the config's key-value storage gives back the same token, and after
        // clearAccessToken nothing is restored, showing both steps act on that storage.
        assertEquals(VKAccessToken(UserId(9), "am-token", "sec", 0, 5L), VKAccessToken.restore(config.keyValueStorage))
        VK.clearAccessToken(app)
        assertNull(VKAccessToken.restore(config.keyValueStorage))
    }
}
