/*
 * Inserts two contacts into each of two accounts through the delegate. It deletes with an OR
 * selection through one account's URI, then counts what each account's URI still returns.
 */
package ru.pelraro.data.provider

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.domain.Contact

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrmLiteContactProviderDelegateTest {

    private fun accountUri(account: String) = Uri.withAppendedPath(Contact.CONTENT_URI, "account/$account")

    @Test
    fun aSelectionWithOrDeletesOnlyInTheAccountOfTheUri() {
        val app = RuntimeEnvironment.getApplication()
        val delegate = OrmLiteContactProviderDelegate(app, ContactsHelper.getInstance(app))
        for (account in listOf("ann@mail.example", "bob@mail.example")) {
            for (email in listOf("x@example.com", "y@example.com")) {
                delegate.insert(Contact.CONTENT_URI, ContentValues().apply {
                    put(Contact.COL_NAME_ACCOUNT, account)
                    put(Contact.COL_NAME_EMAIL, email)
                })
            }
        }

        // The selection alone matches rows in both accounts by email. The counts below require the
        // URI's account to limit the whole OR, not just its first term.
        delegate.delete(accountUri("ann@mail.example"), "email = ? OR email = ?", arrayOf("x@example.com", "y@example.com"))

        assertEquals(0, delegate.query(accountUri("ann@mail.example"), null, null, null, null).use { it.count })
        // Bob's two rows, with the same emails, must survive the delete made through Ann's URI.
        assertEquals(2, delegate.query(accountUri("bob@mail.example"), null, null, null, null).use { it.count })
    }
}
