/*
 * Checks that the contact DAO built for the OrmLite store from the address book config keeps
 * inserted contacts and returns them by email and by priority, with the highest priority first.
 */
package ru.pelraro.data.dao

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.app.Application
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.Contact

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactDaoTest {

    private fun contact(email: String, name: String, priority: Int) = Contact(
        0, email, null, name, null, null, null, priority, null, "me@example.com",
        null, null, null, null, null, null, null, null, null
    )

    @Test
    fun ormLiteContactsAreStoredAndFoundByEmailAndPriority() {
        val config = AddressBookConfig.init(false, AddressBookConfig.ContactsOrm.ORM_LITE)
        val dao = ContactDao.Factory.create(RuntimeEnvironment.getApplication(), config)

        dao.insertContacts(listOf(contact("ann@example.com", "Ann", 1), contact("bob@example.com", "Bob", 7)))

        assertEquals("Ann", dao.getContactsByEmail("ann@example.com").single().name)
        // Bob has priority 7 and Ann has 1, so Bob comes first; the limit of 10 is above the two
        // rows, so both come back.
        assertEquals(listOf("Bob", "Ann"), dao.getTopPriorityContacts("me@example.com", 10).map { it.name })
    }
}
