/*
 * Wraps an in-memory repository in AccountManagerEncryptionDecorator, adds one account through the
 * decorator, and checks that the token the wrapped repository received differs from the plain one
 * while reading through the decorator returns data equal to the original.
 */
package com.vk.auth.accountmanager.encryption

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import android.content.pm.Signature
import com.vk.auth.accountmanager.AccountManagerData
import com.vk.auth.accountmanager.AccountManagerRepository
import com.vk.dto.common.id.UserId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountManagerEncryptionDecoratorTest {

    @Test
    fun theTokenIsStoredEncryptedAndReadBackPlain() {
        val app = RuntimeEnvironment.getApplication()
        // Sets a signature on the test package's info before the decorator runs, so code that
        // reads the package signatures finds one.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("0123456789abcdef"))
        // Holds whatever the decorator last wrote; add and update both store here and
        // getAccountData reads it back.
        var stored: AccountManagerData? = null
        val plain = object : AccountManagerRepository {
            override val accountManager: AccountManager get() = throw UnsupportedOperationException()
            override val accountType: String = "test"
            override fun contextProvider(): Context = app
            override fun getAccountData(): AccountManagerData? = stored
            override fun addAccountToAccountManager(data: AccountManagerData): Account? = null.also { stored = data }
            override fun updateData(data: AccountManagerData): Account? = null.also { stored = data }
            override fun clearAccount(): Boolean = true
        }
        val decorator = AccountManagerEncryptionDecorator(plain)
        val data = AccountManagerData(UserId(3), "Ann", "token-1", null, 0, null, 1L)

        decorator.addAccountToAccountManager(data)

        // The stored token is not token-1, yet the decorator's read equals data in every field, so
        // reading reverses what writing changed.
        assertNotEquals("token-1", stored!!.accessToken)
        assertEquals(data, decorator.getAccountData())
    }
}
