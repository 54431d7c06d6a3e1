/*
 * Parses a JSON contact card with MetaContact.parse and turns it into the sender's MailInfo with
 * MailInfo.fromMetaContact. Input that is not a JSON object parses to null.
 */
package ru.pelraro.logic.content

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A letter's contact card becomes the sender's mail info for the "add to contacts" footer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MetaContactTest {

    @Test
    fun contactCardGivesTheSendersMailInfo() {
        // The !! makes a null from parse fail the test here, before MailInfo is built from it.
        val contact = MetaContact.parse("{\"email\":\"shop@pelraro.example\",\"name\":\"Shop\",\"phone\":\"+100\"}")!!

        val info = MailInfo.fromMetaContact(contact)

        assertEquals("shop@pelraro.example", info.email)
        assertEquals("Shop", info.displayName)
        assertEquals("+100", contact.phone)
        // The JSON has no "description" key, so the card's description is expected to be null.
        assertNull(contact.description)
    }

    @Test
    fun aMetaThatIsNoJsonObjectGivesNoCard() {
        assertNull(MetaContact.parse("not a card"))
    }
}
